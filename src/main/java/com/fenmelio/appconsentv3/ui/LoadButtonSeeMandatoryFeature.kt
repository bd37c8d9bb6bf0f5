/*
 * Callback that sets theme.buttonSeeMandatoryFeature from getTextValue over the given texts and
 * language; unlike the other loaders, a null result overwrites the previous value.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class LoadButtonSeeMandatoryFeature(
    private val theme: AppConsentTheme,
    private val language: String?
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        theme.buttonSeeMandatoryFeature =
            AppConsentTheme.getTextValue(
                it,
                language
            )
    }
}
