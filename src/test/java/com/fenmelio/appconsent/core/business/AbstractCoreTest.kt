/*
 * Checks how the SDK core routes errors to its two listener lists. Notice listeners hear every
 * call. Location listeners hear only the notice loading error, which is the one call whose list
 * holds the consentable built with type 2 and a true last flag. Loading errors arrive as
 * LoadingError and the configuration error as ConsentError.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.ErrorListener
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsentv3.ui.AppConsentSDK
import io.fenmelio.appconsent.unity.ConsentFixture
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AbstractCoreTest {
    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own set-up
     * fixture and server.
     */
    private val fixture = ConsentFixture().setup()

    @After
    fun close() = fixture.close()

    @Test
    fun errorsReachNoticeListenersAndLocationListenersOnlyWithAGeolocationConsentable() {
        val core = AppConsentSDK.instance
        val heard = mutableListOf<String>()
        core.mNoticeListeners.add(ErrorListener { heard += "notice ${it.javaClass.simpleName}" })
        core.mLocationListeners.add(ErrorListener { heard += "location ${it.javaClass.simpleName}" })
        val purpose = Consentable(1, 0, emptyList(), false, false)
        val geolocation = Consentable(1, 2, emptyList(), false, true)
        val error = IOException("offline")

        // The expected list fixes the order: one notice entry per call, and for the notice loading
        // error the location entry follows the notice one.
        core.notifyHelloReplyLoadingError(error, listOf(purpose))
        core.notifyNoticeLoadingError(error, listOf(purpose, geolocation))
        core.notifyConfigurationError(error)
        assertEquals(
            listOf("notice LoadingError", "notice LoadingError", "location LoadingError", "notice ConsentError"),
            heard
        )
    }
}
