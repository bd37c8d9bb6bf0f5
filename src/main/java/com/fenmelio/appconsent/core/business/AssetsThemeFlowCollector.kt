package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for theme being resolved by assets file.
 *
 * @see RemoteThemeFlowCollector
 *
 * @param collector theme flow collector
 */
internal class AssetsThemeFlowCollector(private val collector: FlowCollector<RemoteTheme>) :
    FlowCollector<Configuration> {
    /**
     * Same mapping as RemoteThemeFlowCollector: each configuration becomes one theme emitted
     * downstream, with order preserved and conversion errors propagated.
     */
    override suspend fun emit(value: Configuration) {
        collector.emit(value.toRemoteTheme())
    }
}
