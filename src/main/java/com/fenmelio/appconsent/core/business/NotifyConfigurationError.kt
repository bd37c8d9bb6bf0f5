/*
 * Wraps a configuration failure as ConsentError and reports it to every registered notice
 * listener.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError

internal fun AbstractCore.notifyConfigurationError(error: Throwable) {
    mNoticeListeners.forEach {
        it.onError(AppConsentError.ConsentError(error))
    }
}
