/*
 * Error handler that rethrows the given throwable unchanged to its caller.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

internal fun rethrowNoticeError(collector: FlowCollector<Notice>, error: Throwable) {
    throw error
}
