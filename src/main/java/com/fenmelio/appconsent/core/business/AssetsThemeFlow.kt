package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow to be applied on theme when being resolved by assets file.
 *
 * @see RemoteThemeFlow
 *
 * @param source source flow to be applied
 */
internal class AssetsThemeFlow(private val source: Flow<Configuration>) : Flow<RemoteTheme> {
    /**
     * Wraps the collector again on every collect call, so each collection runs source again.
     * Errors from source or mapping reach the caller.
     */
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        source.collect(AssetsThemeFlowCollector(collector))
    }
}
