/*
 * Callback that sets theme.finishDescriptionText from getTextValue over the given texts and
 * language, keeping the current value when that yields null.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class LoadFinishDescriptionText(
    private val theme: AppConsentTheme,
    private val language: String?
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        theme.finishDescriptionText = AppConsentTheme.getTextValue(
            it,
            language
        ) ?: theme.finishDescriptionText
    }
}
