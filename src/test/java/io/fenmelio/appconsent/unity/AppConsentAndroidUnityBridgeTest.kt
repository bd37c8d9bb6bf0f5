/*
 * Tests the Unity bridge end to end against the local consent server. It covers setup and its
 * ready and error events, the consent queries before and after a saved choice, and how the hello
 * reply and forceApplyGDPR decide GDPR. It also covers how a new advertising ID drops the saved
 * choice and how checkForUpdate compares the server's cmp hash. The fixture is built without
 * setup, so each test can choose its metadata, app key, data files and advertising ID before
 * starting the SDK.
 */
package io.fenmelio.appconsent.unity

import android.os.Bundle
import com.fenmelio.appconsentv3.ui.di.UIInjector
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConsentAndroidUnityBridgeTest {
    private val fixture = ConsentFixture()
    private val bridge = fixture.bridge

    @After
    fun close() = fixture.close()

    @Test
    fun setupStartsTheSdkAndAppliesTheServersTheme() {
        fixture.setup()
        assertEquals(listOf("onReadyOnSuccess"), fixture.events)
        assertTrue(bridge.isSdkInitialized())
        assertTrue(bridge.isSubjectToGDPR())
        val theme = UIInjector.provideAppConsentTheme()
        assertEquals("Demo game respects your privacy", theme.introductionTitleText)
        assertEquals("https://images.example/header.png", theme.illustrationHeaderImageUrl)
        // Only French is given: the Builder's value stays.
        assertEquals("Configure", theme.buttonConfigureText)
    }

    @Test
    fun startErrorsReachTheGame() {
        // Empty metadata carries no API_URL, so setup reports onReadyOnError and the SDK stays
        // uninitialized.
        fixture.app.applicationInfo.metaData = Bundle()
        fixture.setup()
        assertEquals(listOf("onReadyOnError"), fixture.events)
        assertFalse(bridge.isSdkInitialized())

        // The events list is cleared so the assertion below sees only the second setup's events.
        fixture.events.clear()
        fixture.app.applicationInfo.metaData = Bundle().apply { putString("com.fenmelio.appconsent.API_URL", fixture.server.url) }
        // The server has no data file for this key and answers 404. The ready event still comes
        // first, and both errors reach the present-notice listener that onReadyOnSuccess
        // registered.
        fixture.setup("unknown-app-key")
        // Hello and configuration fail; the theme comes from the app's assets.
        assertEquals(listOf("onReadyOnSuccess", "presentConsentError", "presentConsentError"), fixture.events)
        assertEquals("Offline privacy notice", UIInjector.provideAppConsentTheme().introductionTitleText)
    }

    @Test
    fun queriesBeforeSetupAreFalse() {
        // Before setup every query answers false instead of throwing.
        assertFalse(bridge.consentGiven())
        assertFalse(bridge.allConsentablesAllowed())
        assertFalse(bridge.consentableAllowed(1, 0))
        assertFalse(bridge.extraVendorAllowed("analytics-vendor"))
        assertFalse(bridge.isSubjectToGDPR())
        assertFalse(bridge.presentNotice())
        assertFalse(bridge.userAcceptAll())
    }

    @Test
    fun queriesReadTheSavedChoice() {
        fixture.setup()
        // Setup alone saves no choice, so consent starts out not given.
        assertFalse(bridge.consentGiven())
        assertFalse(bridge.consentableAllowed(1, 0))
        assertFalse(bridge.extraVendorAllowed("analytics-vendor"))

        assertTrue(bridge.userAcceptAll())
        assertTrue(fixture.events.contains("presentConsentGiven"))
        assertTrue(bridge.consentGiven())
        assertTrue(bridge.allConsentablesAllowed())
        assertTrue(bridge.consentableAllowed(1, 0))
        assertTrue(bridge.consentableAllowed(1, 2))
        assertFalse(bridge.consentableAllowed(1, 3))
        assertFalse(bridge.consentableAllowed(1, 9))
        assertTrue(bridge.extraVendorAllowed("analytics-vendor"))
        assertFalse(bridge.extraVendorAllowed("unknown-vendor"))

        // Clearing consents returns every query to false.
        bridge.clearConsents()
        assertFalse(bridge.consentGiven())
        assertFalse(bridge.consentableAllowed(1, 0))
    }

    @Test
    fun gdprComesFromTheHelloReplyOrIsForced() {
        // The server copies gdpr_applies from the data file into the hello reply, so this key
        // reports no GDPR and presentNotice declines.
        File(fixture.data, "no-gdpr.textproto").writeText("gdpr_applies: false")
        fixture.setup("no-gdpr")
        assertFalse(bridge.isSubjectToGDPR())
        assertFalse(bridge.presentNotice())
        // Setting up again with forceApplyGDPR overrides the reply.
        fixture.setup("no-gdpr", forceApplyGDPR = true)
        assertTrue(bridge.isSubjectToGDPR())
    }

    @Test
    fun aNewAdvertisingIdClearsTheSavedChoice() {
        AdvertisingIdClient.deviceAdvertisingId = "first-id"
        fixture.setup()
        bridge.userAcceptAll()
        // Setting up again with the same advertising ID keeps the saved choice.
        fixture.setup()
        assertTrue(bridge.consentGiven())

        AdvertisingIdClient.deviceAdvertisingId = "second-id"
        // Setting up with a new advertising ID clears the saved choice.
        fixture.setup()
        assertFalse(bridge.consentGiven())

        // A device without one keeps the user ID it has.
        bridge.userAcceptAll()
        AdvertisingIdClient.deviceAdvertisingId = null
        fixture.setup()
        assertTrue(bridge.consentGiven())
    }

    @Test
    fun checkForUpdateComparesTheServersCmpHash() {
        // The server's cmp hash is SHA-256 over the parsed configuration, re-read on each request.
        // Before any choice, checkForUpdate answers true, and after saving it answers false.
        // Appending an image entry changes the configuration and therefore the hash, so the answer
        // is true again and the notice is presented again. Once the server is closed, the answer
        // is error.
        fixture.setup()
        assertEquals("true", fixture.checkForUpdate())
        bridge.userAcceptAll()
        assertEquals("false", fixture.checkForUpdate())

        File(fixture.data, "demo-app-key.textproto").appendText("\nimages { key: \"actionBarIconUrl\" value: \"https://images.example/new.png\" }\n")
        assertEquals("true", fixture.checkForUpdate())
        assertTrue(bridge.presentNotice())

        fixture.server.close()
        assertEquals("error", fixture.checkForUpdate())
    }
}
