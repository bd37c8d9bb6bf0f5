/*
 * Wraps an upstream Notice flow, passing every notice through NoticeMapCollector to the caller's
 * collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NoticeFlow(
    private val upstream: Flow<Notice>
) : Flow<Notice> {
    override suspend fun collect(collector: FlowCollector<Notice>) {
        // The upstream runs only while this flow is collected.
        upstream.collect(NoticeMapCollector(collector))
    }
}
