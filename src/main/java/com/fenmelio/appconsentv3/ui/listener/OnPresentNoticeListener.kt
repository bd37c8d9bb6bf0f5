package com.fenmelio.appconsentv3.ui.listener

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.ErrorListener

/**
 * Hears each saved choice, and the errors of loading or configuration.
 */
interface OnPresentNoticeListener : ErrorListener {
    fun presentConsentError(e: Throwable)
    fun presentConsentGiven()

    override fun onError(error: AppConsentError) = presentConsentError(error)
}
