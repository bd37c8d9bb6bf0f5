/*
 * Drives NoticeActivity through the bridge. Each test asks the bridge to present the notice or the
 * settings, takes the intent that call started, and builds the activity from it with Robolectric.
 * It then clicks views and checks both what the bridge reports as saved and which events the
 * fixture recorded.
 */
package com.fenmelio.appconsentv3.ui

import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import io.fenmelio.appconsent.unity.ConsentFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoticeActivityTest {
    private val fixture = ConsentFixture().setup()
    private val bridge = fixture.bridge

    @After
    fun close() = fixture.close()

    /**
     * Fails unless the present call returned true. Robolectric only records a started activity, so
     * the test pops its intent and launches the activity itself.
     */
    private fun open(present: () -> Boolean): NoticeActivity {
        assertTrue(present())
        val intent = shadowOf(fixture.app).nextStartedActivity
        return Robolectric.buildActivity(NoticeActivity::class.java, intent).setup().get()
    }

    private fun NoticeActivity.click(id: Int) = findViewById<Button>(id)!!.performClick()

    /**
     * Every child of the list is cast to Switch, matching how show fills it; any other child would
     * throw ClassCastException.
     */
    private fun NoticeActivity.switches() = findViewById<LinearLayout>(R.id.appconsent_consentables)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as Switch }
    }

    @Test
    fun acceptAllSavesEveryConsentable() {
        val notice = open(bridge::presentNotice)
        assertEquals("Your privacy", notice.title)
        assertEquals("Demo game respects your privacy", notice.findViewById<TextView>(R.id.appconsent_title)!!.text)
        assertEquals("Accept everything", notice.findViewById<TextView>(R.id.appconsent_accept_all)!!.text)
        notice.click(R.id.appconsent_accept_all)
        assertTrue(notice.isFinishing)
        assertTrue(bridge.allConsentablesAllowed())
        // Exactly two events: onReadyOnSuccess from setup, then one presentConsentGiven from the
        // save.
        assertEquals(listOf("onReadyOnSuccess", "presentConsentGiven"), fixture.events)
        // Once a choice is saved, presentNotice returns false.
        assertFalse(bridge.presentNotice())
    }

    @Test
    fun continueWithoutAcceptingSavesNothingAllowed() {
        val notice = open(bridge::presentNotice)
        notice.click(R.id.appconsent_continue_without_accepting)
        assertTrue(notice.isFinishing)
        assertTrue(bridge.consentGiven())
        // The consentable keyed (1, 0) was saved as refused, like every other consentable.
        assertFalse(bridge.consentableAllowed(1, 0))
        assertTrue(fixture.events.contains("presentConsentGiven"))
    }

    @Test
    fun settingsSaveTheSwitches() {
        val notice = open(bridge::presentNotice)
        notice.click(R.id.appconsent_configure)
        val switches = notice.switches()
        assertEquals("Store and access information on a device", switches[0].text)
        // Four switches, all off, because nothing has been saved yet. The first is labelled from
        // the theme text for its name.
        assertEquals(listOf(false, false, false, false), switches.map { it.isChecked })

        // Accept all only sets the switches, and leaves the geolocation one as it was.
        notice.click(R.id.appconsent_accept_all)
        assertEquals(listOf(true, true, false, true), notice.switches().map { it.isChecked })
        assertFalse(bridge.consentGiven())

        // Clicking the second switch turns it off, so the save stores true, false, false, true, as
        // the reopened settings confirm below.
        notice.switches()[1].performClick()
        notice.click(R.id.appconsent_save)
        assertTrue(notice.isFinishing)
        assertTrue(bridge.consentableAllowed(1, 0))
        assertFalse(bridge.consentableAllowed(2, 0))
        assertFalse(bridge.consentableAllowed(1, 2))
        assertTrue(fixture.events.contains("presentConsentGiven"))

        // The settings open on the saved choice.
        val settings = open(bridge::presentSettings)
        assertEquals(listOf(true, false, false, true), settings.switches().map { it.isChecked })
    }
}
