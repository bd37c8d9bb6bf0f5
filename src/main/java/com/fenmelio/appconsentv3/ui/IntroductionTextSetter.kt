/*
 * Function object that looks up the introduction text for its fixed language and stores it on the
 * theme in two fields.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class IntroductionTextSetter(
    private val theme: AppConsentTheme,
    private val language: String
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        // If the lookup gives null, the existing introduction text stays.
        theme.introductionText = AppConsentTheme.getTextValue(
            it, language
        ) ?: theme.introductionText
        // This runs after the fallback, so the list title always matches the introduction text,
        // even when the lookup gives null.
        theme.noticeInformationListTitleText = theme.introductionText
    }
}
