package com.fenmelio.appconsent.core.model

/**
 * A purpose, feature or stack the user allows or not; type is the bridge's index of its type.
 */
data class Consentable(
    val id: Int,
    val type: Int,
    val name: List<TranslatableText>,
    val status: Boolean,
    val geolocation: Boolean
) {
    fun isGeolocation() = geolocation
}
