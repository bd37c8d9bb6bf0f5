/*
 * Callback that writes the language's text from a translation list into
 * theme.introductionDetailsText.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class IntroductionDetailsTextLoader(private val theme: AppConsentTheme, private val language: String): (List<TranslatableText>)->Unit {
    override fun invoke(it: List<TranslatableText>) {
        // The result is assigned as is, with no fallback to the previous value.
        theme.introductionDetailsText = AppConsentTheme.getTextValue(it, language)
    }
}
