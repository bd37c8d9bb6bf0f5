package com.fenmelio.appconsentv3.ui

internal class GeoAdvertisingIconUrlSetter(private val thisApply: AppConsentTheme)
    : (String) -> Unit {
    /**
     * Overwrites geoAdvertisingIconUrl unconditionally; there is no null or format check.
     */
    override fun invoke(it: String) {
        thisApply.geoAdvertisingIconUrl = it
    }
}
