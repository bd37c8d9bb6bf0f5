/*
 * Persists each State from the upstream flow with the permanent save call. Each save result is
 * emitted downstream, so there is one Boolean per state.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AcceptAllAndQuitMapFlow(private val flow: Flow<State>, private val core: AbstractCore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect { state ->
            collector.emit(core.mStateDao.save(state))
        }
    }
}
