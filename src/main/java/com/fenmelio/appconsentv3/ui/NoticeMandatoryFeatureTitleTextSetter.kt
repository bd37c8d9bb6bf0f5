/*
 * Function object that looks up the mandatory-feature title for its fixed language in a
 * translation list and stores it on the theme.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeMandatoryFeatureTitleTextSetter(
    private val theme: AppConsentTheme,
    private val language: String
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        // If the lookup gives null, the existing title stays.
        theme.noticeMandatoryFeatureTitle = AppConsentTheme.getTextValue(
            it, language
        ) ?: theme.noticeMandatoryFeatureTitle
    }
}
