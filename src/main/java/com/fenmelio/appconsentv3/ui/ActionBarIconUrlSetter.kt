/*
 * Function object that writes each string it receives, without checking it, into the theme's
 * actionBarIconUrl.
 */
package com.fenmelio.appconsentv3.ui

internal class ActionBarIconUrlSetter(private val theme: AppConsentTheme)
    : (String) -> Unit {
    override fun invoke(it: String) {
        theme.actionBarIconUrl = it
    }
}
