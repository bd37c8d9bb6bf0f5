package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle error thrown during the vendor expiration flow.
 */
@Suppress("UNUSED_PARAMETER")
internal object VendorExpirationErrorHandler {
    /**
     * Nothing is emitted or rethrown, so the error stops here.
     */
    suspend operator fun invoke(collector: FlowCollector<String>, error: Throwable) {
        // Errors are ignored.
    }
}
