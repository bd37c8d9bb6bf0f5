/*
 * Function object that asks UIInjector for the theme on every call and keeps no copy of its own.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsentv3.ui.di.UIInjector

internal object AppConsentThemeProvider : () -> AppConsentTheme {
    override fun invoke(): AppConsentTheme = UIInjector.provideAppConsentTheme()
}
