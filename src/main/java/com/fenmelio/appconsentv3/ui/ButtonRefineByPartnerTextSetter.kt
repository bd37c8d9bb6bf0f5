/*
 * Function object that looks up the refine-by-partner button label for its fixed language and
 * stores it on the theme.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class ButtonRefineByPartnerTextSetter(
    private val theme: AppConsentTheme,
    private val language: String
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        // If the lookup gives null, the existing label stays.
        theme.buttonRefineByPartner = AppConsentTheme.getTextValue(it, language)
            ?: theme.buttonRefineByPartner
    }
}
