/*
 * Each instance copies the data folder into a fresh temp directory, so tests may rewrite or append
 * data files without touching the shared copy. The present-notice listener is attached only inside
 * onReadyOnSuccess, so a failed setup records no present events. setup and checkForUpdate both
 * block on an empty task on the SDK's dispatcher before returning. close stops the server and
 * deletes the copy.
 */
package io.fenmelio.appconsent.unity

import android.os.Bundle
import com.fenmelio.appconsent.core.business.AbstractCore
import consentserver.ConsentServer
import io.fenmelio.appconsent.unity.listeners.CheckForUpdateListener
import io.fenmelio.appconsent.unity.listeners.PresentNoticeListener
import io.fenmelio.appconsent.unity.listeners.SDKOnReadyListener
import java.io.File
import java.nio.file.Files
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * The consent server stand-in over a copy of its data, the API_URL setting pointing at it, and a
 * bridge that records what a game hears.
 */
class ConsentFixture : AutoCloseable {
    val app = RuntimeEnvironment.getApplication()!!
    /**
     * The source path is relative, so it resolves against the JVM's working directory.
     */
    val data: File = Files.createTempDirectory("consent-data").toFile().also { File("stubs/consent-server/data").copyRecursively(it) }
    val server = ConsentServer(data)
    val bridge = AppConsentAndroidUnityBridge()
    /**
     * A synchronized list, so appends from the bridge's callbacks, whatever thread they run on,
     * stay consistent with reads from the test.
     */
    val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    init {
        // Set once in init. A test that replaces metaData must put API_URL back itself, as
        // startErrorsReachTheGame does.
        app.applicationInfo.metaData = Bundle().apply { putString(AbstractCore.API_URL, server.url) }
        bridge.setSDKOnReadyListener(object : SDKOnReadyListener {
            override fun onReadyOnError(error: Throwable) {
                events += "onReadyOnError"
            }

            override fun onReadyOnSuccess() {
                events += "onReadyOnSuccess"
                bridge.setPresentNoticeListener(object : PresentNoticeListener {
                    override fun presentConsentError(error: Throwable) {
                        events += "presentConsentError"
                    }

                    override fun presentConsentGiven() {
                        events += "presentConsentGiven"
                    }
                })
            }
        })
    }

    /**
     * Returns the fixture, so it chains as ConsentFixture().setup(). Each call starts the bridge
     * again and then idles.
     */
    fun setup(appKey: String = "demo-app-key", forceApplyGDPR: Boolean = false) = apply {
        bridge.setup(app, appKey, forceApplyGDPR)
        idle()
    }

    /** Waits for the SDK's queued background work. */
    fun idle() = runBlocking(AbstractCore.dispatcher) {}

    fun checkForUpdate(): String {
        // Stays "none" if neither callback has run by the time idle returns; otherwise it becomes
        // "true", "false" or "error".
        var answer = "none"
        bridge.checkForUpdate(object : CheckForUpdateListener {
            override fun onCheckForUpdateError(error: Throwable) {
                answer = "error"
            }

            override fun onCheckForUpdateResult(result: Boolean) {
                answer = "$result"
            }
        })
        idle()
        return answer
    }

    override fun close() {
        server.close()
        data.deleteRecursively()
    }
}
