// Stand-in for the mediation host: its settings.
package config

import ads.SettingsConfig

object SettingsProvider {
    val config = SettingsConfig()
}
