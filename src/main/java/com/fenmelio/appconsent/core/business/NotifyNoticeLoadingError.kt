/*
 * Notice loading failures go as LoadingError to every notice listener first, then to location
 * listeners.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.model.Consentable

internal fun AbstractCore.notifyNoticeLoadingError(error: Throwable, consentables: List<Consentable>) {
    mNoticeListeners.forEach {
        it.onError(AppConsentError.LoadingError(error))
    }
    // Location listeners hear it only if some consentable is geolocation.
    if(consentables.any { consentable -> consentable.isGeolocation() }) {
        mLocationListeners.forEach {
            it.onError(AppConsentError.LoadingError(error))
        }
    }
}
