/*
 * Checks applyRemoteTheme across two languages. A remote theme whose four texts exist only in
 * English is applied, then the same theme in French. The assertions show which properties keep the
 * earlier English value, which return to the Builder's default, and which become null.
 */
package com.fenmelio.appconsentv3.ui

import ac.Api
import com.fenmelio.appconsent.core.model.RemoteTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConsentThemeTest {

    /**
     * Each of the four keys maps to a single translation valued "<key> in <language>", so an
     * assertion can tell which key filled a property. The second map is empty.
     */
    private fun remoteTheme(language: String) = RemoteTheme(
        listOf("introductionText", "buttonContinueWithoutAcceptingText", "introductionDetailsText", "buttonSeeMandatoryFeature")
            .associateWith { listOf(Api.TranslatableText.newBuilder().setLanguage(language).setValue("$it in $language").build()) },
        emptyMap()
    )

    @Test
    fun aTextMissingForTheLanguageKeepsItsValueUnlessItsSetterSaysOtherwise() {
        val theme = AppConsentTheme.Builder(RuntimeEnvironment.getApplication()).build()
        theme.applyRemoteTheme(remoteTheme("en"))
        // The list title shows "introductionText in en", so it is filled from the introductionText
        // key.
        assertEquals("introductionText in en", theme.noticeInformationListTitleText)
        assertEquals("buttonContinueWithoutAcceptingText in en", theme.buttonContinueWithoutAcceptingText)

        // After French, introductionText and the list title keep "in en", the continue button
        // returns to its default, the two detail texts become null, and the title that was never
        // sent keeps its default.
        theme.applyRemoteTheme(remoteTheme("fr"))
        assertEquals("introductionText in en", theme.introductionText)
        assertEquals("introductionText in en", theme.noticeInformationListTitleText)
        assertEquals("We value your privacy", theme.introductionTitleText)
        assertEquals("Continue without accepting", theme.buttonContinueWithoutAcceptingText)
        assertNull(theme.introductionDetailsText)
        assertNull(theme.buttonSeeMandatoryFeature)
    }
}
