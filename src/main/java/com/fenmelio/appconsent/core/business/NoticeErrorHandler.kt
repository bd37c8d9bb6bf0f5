/*
 * Passes each error from the notice flow to the onError callback supplied at construction.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle error thrown during the notice flow.
 */
internal class NoticeErrorHandler(private val onError: (Throwable) -> Unit) {
    suspend operator fun invoke(collector: FlowCollector<Notice>, error: Throwable) {
        // Nothing is emitted to collector, so no fallback notice follows the error.
        onError(error)
    }
}
