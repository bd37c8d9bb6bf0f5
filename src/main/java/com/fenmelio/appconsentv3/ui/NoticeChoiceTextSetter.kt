/*
 * Function object that looks up the notice-choice text for its fixed language in a translation
 * list and stores it on the theme.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeChoiceTextSetter(
    private val theme: AppConsentTheme,
    private val language: String
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        // If the lookup gives null, the existing text stays.
        theme.noticeChoice = AppConsentTheme.getTextValue(it, language)
            ?: theme.noticeChoice
    }
}
