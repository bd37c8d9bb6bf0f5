/*
 * Callback that sets theme.buttonContinueWithoutAcceptingText from getTextValue over the given
 * texts and language, falling back to the localized appconsent_continue_without_accepting_button
 * string resource, not the previous value, when that yields null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class LoadContinueWithoutAcceptingText(
    private val theme: AppConsentTheme,
    private val language: String?
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        theme.buttonContinueWithoutAcceptingText = AppConsentTheme.getTextValue(
            it,
            language
        ) ?: theme.contextLocalized.getString(R.string.appconsent_continue_without_accepting_button)
    }
}
