// Stand-in for the mediation host: its ad types.
package ads

interface AdManager

data class AdSize(val width: Int, val height: Int)

class SettingsConfig
