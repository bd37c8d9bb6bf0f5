/*
 * Built only through Builder. defineAppConsentTheme must be called before build(), because reading
 * the unset lateinit theme throws; forceApplyGDPR defaults to false.
 */
package com.fenmelio.appconsentv3.ui.model

import com.fenmelio.appconsentv3.ui.AppConsentTheme

/**
 * What the SDK is initialized with.
 */
class ACConfiguration private constructor(val theme: AppConsentTheme, val forceApplyGDPR: Boolean) {

    class Builder {
        private lateinit var theme: AppConsentTheme
        private var forceApplyGDPR = false

        fun defineAppConsentTheme(theme: AppConsentTheme) = apply { this.theme = theme }

        fun setForceApplyGDPR(forceApplyGDPR: Boolean) = apply { this.forceApplyGDPR = forceApplyGDPR }

        fun build() = ACConfiguration(theme, forceApplyGDPR)
    }
}
