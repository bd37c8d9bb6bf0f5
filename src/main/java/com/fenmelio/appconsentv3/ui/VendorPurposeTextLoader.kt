/*
 * Callback that sets theme.vendorPurpose to the text for its language from a translation list.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class VendorPurposeTextLoader(private val theme: AppConsentTheme, private val language: String): (List<TranslatableText>)->Unit {
    override fun invoke(it: List<TranslatableText>) {
        // When getTextValue returns null, the existing value is kept.
        theme.vendorPurpose = AppConsentTheme.getTextValue(it, language)
            ?: theme.vendorPurpose
    }
}
