package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow to be applied on theme when being resolved by remote server.
 *
 * @see AssetsThemeFlow
 *
 * @param source source flow to be applied
 */
internal class ServerThemeFlow(private val source: Flow<Configuration>) : Flow<RemoteTheme> {
    /**
     * Collecting twice collects source twice; the wrapper holds no state, so each collection
     * starts independently of earlier ones.
     */
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        source.collect(ServerThemeFlowCollector(collector))
    }
}
