/*
 * Function object that writes each string it receives, without checking it, into
 * geoAdvertisingIconUrl.
 */
package com.fenmelio.appconsentv3.ui

internal class GeoAdvertisingIconUrlSetter(private val theme: AppConsentTheme)
    : (String) -> Unit {
    override fun invoke(it: String) {
        theme.geoAdvertisingIconUrl = it
    }
}
