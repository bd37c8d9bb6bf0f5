/*
 * Callback that sets theme.vendorTabOtherText to the text for its language drawn from a
 * translation list.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class VendorTabOtherTextLoader(private val theme: AppConsentTheme, private val language: String): (List<TranslatableText>)->Unit {
    override fun invoke(it: List<TranslatableText>) {
        // When getTextValue returns null, the existing value is kept.
        theme.vendorTabOtherText = AppConsentTheme.getTextValue(it, language)
            ?: theme.vendorTabOtherText
    }
}
