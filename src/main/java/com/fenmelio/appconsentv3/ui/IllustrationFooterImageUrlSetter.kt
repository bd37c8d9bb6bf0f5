/*
 * Function object that writes each string it receives, without checking it, into the theme's
 * illustrationFooterImageUrl.
 */
package com.fenmelio.appconsentv3.ui

internal class IllustrationFooterImageUrlSetter(private val theme: AppConsentTheme)
    : (String) -> Unit {
    override fun invoke(it: String) {
        theme.illustrationFooterImageUrl = it
    }
}
