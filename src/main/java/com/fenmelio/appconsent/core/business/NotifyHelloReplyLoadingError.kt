/*
 * Reports a HelloReply loading failure as LoadingError to all notice listeners, and to location
 * listeners when a consentable is geolocation.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.model.Consentable

internal fun AbstractCore.notifyHelloReplyLoadingError(error: Throwable, consentables: List<Consentable>) {
    mNoticeListeners.forEach {
        it.onError(AppConsentError.LoadingError(error))
    }
    // An empty list skips location listeners.
    if(consentables.any { consentable -> consentable.isGeolocation() }) {
        mLocationListeners.forEach {
            it.onError(AppConsentError.LoadingError(error))
        }
    }
}
