package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

/**
 * The flow collector collecting the notice resolved during the notice flow.
 */
internal class NoticeCollector(private val onSuccess: (Notice) -> Unit) : FlowCollector<Notice> {
    /**
     * Each notice goes to onSuccess in order; if onSuccess throws, collection stops with that
     * exception.
     */
    override suspend fun emit(value: Notice) {
        onSuccess(value)
    }
}
