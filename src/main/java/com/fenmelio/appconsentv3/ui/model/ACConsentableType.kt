package com.fenmelio.appconsentv3.ui.model

/**
 * The type of a consentable; the ordinal is the server's and the bridge's index.
 */
enum class ACConsentableType {
    PURPOSE,
    FEATURE,
    SPECIAL_FEATURE,
    SPECIAL_PURPOSE,
    STACK,
    EXTRA_PURPOSE,
    EXTRA_FEATURE,
    EXTRA_SPECIAL_PURPOSE,
    EXTRA_SPECIAL_FEATURE,
    UNKNOWN
}
