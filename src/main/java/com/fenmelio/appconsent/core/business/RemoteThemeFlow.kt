package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow mapping the configurations of the source flow to remote themes.
 *
 * @see ServerThemeFlow
 *
 * @param source source flow to be applied
 */
internal class RemoteThemeFlow(private val source: Flow<Configuration>) : Flow<RemoteTheme> {
    /**
     * Each collect call collects source again with a new wrapper. Nothing runs until collected,
     * and errors from source reach the caller.
     */
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        source.collect(RemoteThemeFlowCollector(collector))
    }
}
