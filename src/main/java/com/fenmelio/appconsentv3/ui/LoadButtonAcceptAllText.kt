/*
 * Callback that sets theme.buttonAcceptAllText from getTextValue over the given texts and
 * language, keeping the current value when that yields null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class LoadButtonAcceptAllText(
    private val theme: AppConsentTheme,
    private val language: String?
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        theme.buttonAcceptAllText = AppConsentTheme.getTextValue(
            it,
            language
        ) ?: theme.buttonAcceptAllText
    }
}
