package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class ButtonSaveTextSetter(
    private val thisApply: AppConsentTheme,
    private val language: String
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        // Keeps the current save label when getTextValue returns null.
        thisApply.buttonSaveText = AppConsentTheme.getTextValue(it, language)
            ?: thisApply.buttonSaveText
    }
}
