package com.fenmelio.appconsentv3.ui.di

import com.fenmelio.appconsentv3.ui.model.ACConfiguration

/**
 * Hands the screen the configuration given to initialize.
 */
internal object UIInjector {
    lateinit var configuration: ACConfiguration

    fun provideAppConsentTheme() = configuration.theme
}
