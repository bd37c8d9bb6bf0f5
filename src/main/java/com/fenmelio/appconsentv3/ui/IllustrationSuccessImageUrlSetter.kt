/*
 * Function object that writes each string it receives, without checking it, into the theme's
 * illustrationSuccessImageUrl.
 */
package com.fenmelio.appconsentv3.ui

internal class IllustrationSuccessImageUrlSetter(private val theme: AppConsentTheme)
    : (String) -> Unit {
    override fun invoke(it: String) {
        theme.illustrationSuccessImageUrl = it
    }
}
