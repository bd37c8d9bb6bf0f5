/*
 * Persists each upstream State with saveTemporaryState rather than save, and emits each result
 * downstream as a Boolean.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AcceptAllMapFlow(private val flow: Flow<State>, private val core: AbstractCore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect { state ->
            collector.emit(core.mStateDao.saveTemporaryState(state))
        }
    }
}
