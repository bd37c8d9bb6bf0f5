package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class IntroductionTextSetter(
    private val thisApply: AppConsentTheme,
    private val language: String
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        // A null lookup keeps the current text.
        thisApply.introductionText = AppConsentTheme.getTextValue(
            it, language
        ) ?: thisApply.introductionText
        // Must run after the fallback so the list title copies the resulting text.
        thisApply.noticeInformationListTitleText = thisApply.introductionText
    }
}
