/*
 * Forwards each Notice to the downstream collector unchanged, adding no mapping or side effect.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

internal class NoticeMapCollector(
    private val downstream: FlowCollector<Notice>
) : FlowCollector<Notice> {
    override suspend fun emit(value: Notice) {
        downstream.emit(value)
    }
}
