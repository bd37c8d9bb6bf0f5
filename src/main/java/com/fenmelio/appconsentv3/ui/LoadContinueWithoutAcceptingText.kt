package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class LoadContinueWithoutAcceptingText(
    private val thisApply: AppConsentTheme,
    private val language: String?
) : Function1<List<TranslatableText>, Unit> {
    override fun invoke(it: List<TranslatableText>) {
        thisApply.buttonContinueWithoutAcceptingText = AppConsentTheme.getTextValue(
            it,
            language
        ) ?: thisApply.contextLocalized.getString(R.string.appconsent_continue_without_accepting_button)
    }
}
