package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle error thrown during the remote theme flow.
 */
internal class RemoteThemeErrorHandler(private val onError: (Throwable) -> Unit) {
    /**
     * Hands the error to onError; no theme is emitted in its place.
     */
    suspend operator fun invoke(collector: FlowCollector<RemoteTheme>, error: Throwable) {
        onError(error)
    }
}
