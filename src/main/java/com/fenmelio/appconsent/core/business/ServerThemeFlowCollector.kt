package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for theme being resolved by remote server.
 *
 * @param collector theme flow collector
 */
internal class ServerThemeFlowCollector(private val collector: FlowCollector<RemoteTheme>) :
    FlowCollector<Configuration> {
    /**
     * One theme per configuration. If toRemoteTheme fails, the exception propagates up through
     * emit and stops collecting from source.
     */
    override suspend fun emit(value: Configuration) {
        collector.emit(value.toRemoteTheme())
    }
}
