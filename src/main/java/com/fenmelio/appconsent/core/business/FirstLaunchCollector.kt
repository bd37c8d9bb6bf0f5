/*
 * Reacts to UUID events: on a true value it runs the ready callback, then syncs data through the
 * core.
 */
package com.fenmelio.appconsent.core.business

import io.fenmelio.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class FirstLaunchCollector(
    private val onReady: () -> Unit,
    private val core: AbstractCore
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        ACLogger.d(AbstractCore.tag, ":: firstLaunch :: New UUID Event received: $value")
        // A false event is only logged, so neither onReady nor syncData runs.
        if(value) {
            ACLogger.d(AbstractCore.tag, ":: firstLaunch :: UUID is ready")
            onReady.invoke()
            core.syncData()
        }
    }
}
