package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector mapping each configuration to a remote theme.
 *
 * @param collector theme flow collector
 */
internal class RemoteThemeFlowCollector(private val collector: FlowCollector<RemoteTheme>) : FlowCollector<Configuration> {
    /**
     * Each configuration becomes exactly one theme, in the same order; if toRemoteTheme throws,
     * the exception propagates upstream.
     */
    override suspend fun emit(value: Configuration) {
        collector.emit(value.toRemoteTheme())
    }
}
