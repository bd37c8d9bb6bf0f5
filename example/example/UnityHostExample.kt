/*
 * Plays both a game and its user against the consent SDK's bridge. A local consent server runs on
 * a temporary copy of the stub data, and the manifest meta-data points the SDK at it before setup.
 * The steps then run in order on shared state, and each starts from the consents the step before
 * it saved. They are: accept all, clear and continue without accepting, settings with one switch,
 * a changed server configuration, the bridge's accept all, an unreachable server and an unknown
 * app key. After each asynchronous call, await lets the SDK's background work and its callbacks
 * finish before anything more is printed.
 */
package example

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import com.fenmelio.appconsent.core.business.AbstractCore
import com.fenmelio.appconsentv3.ui.NoticeActivity
import com.fenmelio.appconsentv3.ui.R
import consentserver.ConsentServer
import io.fenmelio.appconsent.unity.AppConsentAndroidUnityBridge
import io.fenmelio.appconsent.unity.listeners.CheckForUpdateListener
import io.fenmelio.appconsent.unity.listeners.PresentNoticeListener
import io.fenmelio.appconsent.unity.listeners.SDKOnReadyListener
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does Unity's part, under Robolectric: a game calls the bridge and a user clicks the screen it opens.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    private val app = RuntimeEnvironment.getApplication()
    private val bridge = AppConsentAndroidUnityBridge()

    /**
     * Prints the call alone when result is null and "call -> result" otherwise, so
     * show("consentGiven()", false) prints "consentGiven() -> false".
     */
    private fun show(call: String, result: Any? = null) = println(if (result == null) call else "$call -> $result")

    /** Unity's loop would go on; here the example waits for the SDK's background work. */
    private fun await() = repeat(2) { runBlocking(AbstractCore.dispatcher) {} }

    /**
     * The same five queries follow each step, so the printed answers show what that step changed.
     */
    private fun queries() {
        show("consentGiven()", bridge.consentGiven())
        show("allConsentablesAllowed()", bridge.allConsentablesAllowed())
        show("consentableAllowed(1, PURPOSE)", bridge.consentableAllowed(1, 0))
        show("consentableAllowed(1, SPECIAL_FEATURE)", bridge.consentableAllowed(1, 2))
        show("extraVendorAllowed(\"analytics-vendor\")", bridge.extraVendorAllowed("analytics-vendor"))
    }

    /**
     * One listener serves every checkForUpdate call, and a true result makes it ask the bridge to
     * present the notice at once.
     */
    private val checkForUpdateListener = object : CheckForUpdateListener {
        override fun onCheckForUpdateError(error: Throwable) = show("onCheckForUpdateError", error.message)

        override fun onCheckForUpdateResult(result: Boolean) {
            show("onCheckForUpdateResult", result)
            if (result) show("presentNotice()", bridge.presentNotice())
        }
    }

    /** The user's part: the screen that the SDK started, and a click on it. */
    private fun click(vararg buttons: Int): NoticeActivity {
        // The shadow application records the activities the SDK starts instead of launching them.
        // nextStartedActivity takes a started intent off that record, and setup drives the screen
        // through create, start and resume.
        val screen = Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Buttons are clicked in the order given, and the !! throws when the screen's layout lacks
        // an id.
        buttons.forEach { screen.findViewById<View>(it)!!.performClick() }
        return screen
    }

    @Test
    fun run() {
        // The stub data is copied so that the textproto append further down leaves the stubs
        // untouched.
        val data = Files.createTempDirectory("consent-data").toFile()
        File("stubs/consent-server/data").copyRecursively(data)
        val server = ConsentServer(data)
        // AbstractCore reads this meta-data when the SDK is built and throws without it, so it is
        // set before setup.
        app.applicationInfo.metaData = Bundle().apply { putString("com.fenmelio.appconsent.API_URL", server.url) }

        // The present-notice listener is set and an update check is made only after a successful
        // setup. A true result from that check opens the notice that the first click answers.
        bridge.setSDKOnReadyListener(object : SDKOnReadyListener {
            override fun onReadyOnError(error: Throwable) = show("onReadyOnError", error.message)

            override fun onReadyOnSuccess() {
                show("onReadyOnSuccess")
                bridge.setPresentNoticeListener(object : PresentNoticeListener {
                    override fun presentConsentError(error: Throwable) = show("presentConsentError", error.message)
                    override fun presentConsentGiven() = show("presentConsentGiven")
                })
                bridge.checkForUpdate(checkForUpdateListener)
            }
        })
        bridge.setup(app, "demo-app-key", false)
        await()
        show("isSdkInitialized()", bridge.isSdkInitialized())
        show("isSubjectToGDPR()", bridge.isSubjectToGDPR())
        queries()

        println("-- the user accepts all")
        click(R.id.appconsent_accept_all)
        queries()
        show("presentNotice()", bridge.presentNotice())
        bridge.checkForUpdate(checkForUpdateListener)
        await()

        println("-- clearConsents(), then the user continues without accepting")
        bridge.clearConsents()
        show("presentNotice()", bridge.presentNotice())
        click(R.id.appconsent_continue_without_accepting)
        queries()

        println("-- presentSettings(): the user allows the first consentable alone and saves")
        show("presentSettings()", bridge.presentSettings())
        // Called with no buttons, click only builds the settings screen that the bridge started.
        val settings = click()
        // The first child of the consentables list is cast to Switch, and the cast throws if the
        // layout puts another view there.
        val switch = settings.findViewById<LinearLayout>(R.id.appconsent_consentables)!!.getChildAt(0) as Switch
        println("switch '${switch.text}' clicked")
        switch.performClick()
        settings.findViewById<View>(R.id.appconsent_save)!!.performClick()
        queries()

        println("-- the server's configuration changes")
        // Appending an images entry changes the configuration that the server serves from the
        // copied data.
        File(data, "demo-app-key.textproto").appendText("\nimages { key: \"actionBarIconUrl\" value: \"https://images.example/new.png\" }\n")
        bridge.checkForUpdate(checkForUpdateListener)
        await()
        click(R.id.appconsent_configure, R.id.appconsent_save)

        println("-- userAcceptAll()")
        show("userAcceptAll()", bridge.userAcceptAll())
        queries()
        println("-- clearConsents()")
        bridge.clearConsents()
        queries()

        println("-- the server can't be reached")
        // With the server closed, the next check's request cannot connect, so an error is expected
        // instead of a result.
        server.close()
        bridge.checkForUpdate(checkForUpdateListener)
        await()

        println("-- setup with an app key the server doesn't know")
        val unknown = ConsentServer(data)
        // The Bundle from the start already exists, so only its address is replaced before the
        // second setup.
        app.applicationInfo.metaData.putString("com.fenmelio.appconsent.API_URL", unknown.url)
        bridge.setup(app, "unknown-app-key", false)
        await()
        unknown.close()
        data.deleteRecursively()
    }
}
