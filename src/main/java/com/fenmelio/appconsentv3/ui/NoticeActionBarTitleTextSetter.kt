/*
 * Function object that looks up the notice action-bar title for its fixed language and stores it
 * on the theme.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class NoticeActionBarTitleTextSetter(
    private val theme: AppConsentTheme,
    private val language: String
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        // If the lookup gives null, the existing title stays.
        theme.noticeActionBarTitle = AppConsentTheme.getTextValue(it, language)
            ?: theme.noticeActionBarTitle
    }
}
