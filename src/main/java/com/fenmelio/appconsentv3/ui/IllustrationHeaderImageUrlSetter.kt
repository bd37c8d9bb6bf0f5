/*
 * Function object that writes each string it receives, without checking it, into the theme's
 * illustrationHeaderImageUrl.
 */
package com.fenmelio.appconsentv3.ui

internal class IllustrationHeaderImageUrlSetter(private val theme: AppConsentTheme)
    : (String) -> Unit {
    override fun invoke(it: String) {
        theme.illustrationHeaderImageUrl = it
    }
}
