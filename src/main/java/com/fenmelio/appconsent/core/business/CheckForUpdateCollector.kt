package com.fenmelio.appconsent.core.business

import ac.Api
import io.fenmelio.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class CheckForUpdateCollector(
    private val lastCmpHash: String,
    private val core: AbstractCore,
    private val callback: (Boolean) -> Unit
) : FlowCollector<Api.HelloReply> {
    override suspend fun emit(value: Api.HelloReply) {
        ACLogger.d(AbstractCore.tag, "TRACE OLD hash: $lastCmpHash")
        // An update is needed when the CMP hash changed or user consents are still missing
        val needToUpdate = value.cmpHash != lastCmpHash || core.needUserConsents()
        // Stored on the consent provider before the callback runs, so the callback already sees
        // the new flag.
        core.mConsentProvider.needToUpdate = needToUpdate
        callback(needToUpdate)
    }
}
