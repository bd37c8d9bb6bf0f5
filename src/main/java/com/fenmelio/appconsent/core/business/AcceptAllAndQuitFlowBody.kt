/*
 * Emits exactly one AllowAll action when used as a flow body. The excludeGeoloc flag decides
 * whether the action carries a value taken from the stored temporary state.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.action.AllowAll

import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllAndQuitFlowBody(private val excludeGeoloc: Boolean, private val core: AbstractCore) :
    suspend (FlowCollector<AllowAll>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<AllowAll>) {
        val payload = if (excludeGeoloc) {
            // The temporary state is read on every collection, so each collector sees the state
            // stored at that moment.
            AllowAll(core.tryToExtractPurposeGeolocFrom(core.mStateDao.getTemporaryState()))
        } else {
            AllowAll()
        }
        collector.emit(payload)
    }
}
