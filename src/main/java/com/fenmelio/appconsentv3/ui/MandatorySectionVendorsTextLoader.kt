/*
 * Callback that sets theme.mandatorySectionVendors to the text for its language taken from a
 * translation list.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class MandatorySectionVendorsTextLoader(private val theme: AppConsentTheme, private val language: String): (List<TranslatableText>)->Unit {
    override fun invoke(it: List<TranslatableText>) {
        // When getTextValue returns null, the existing value is kept.
        theme.mandatorySectionVendors = AppConsentTheme.getTextValue(it, language)
            ?: theme.mandatorySectionVendors
    }
}
