/*
 * Compares each incoming advertising ID with the stored user ID. It stores the new ID when none is
 * stored or when it differs, and clears consents only on a change. It emits Unit once per ID.
 */
package com.fenmelio.appconsent.core.business

import io.fenmelio.appconsent.logger.ACLogger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckAdIdMapFlow(private val flow: Flow<String>, private val core: AbstractCore) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect { userID ->
            val previousUserID = core.mUserProvider.getUserId()
            ACLogger.d(AbstractCore.tag, "Previous Advertising ID used : $previousUserID")
            // The blank check must come first so that a first run is not treated as a change. For
            // example, stored "" with incoming "abc" only stores "abc" and clears nothing.
            when {
                previousUserID.isBlank() -> {
                    ACLogger.d(AbstractCore.tag, "New Advertising set")
                    core.mUserProvider.setUserId(userID)
                }
                previousUserID != userID -> {
                    ACLogger.d(AbstractCore.tag, "We have detected a new Advertising ID, we resetting old consent!")
                    core.mConsentProvider.clearConsents()
                    core.mUserProvider.setUserId(userID)
                }
                else -> {
                    ACLogger.d(AbstractCore.tag, "No change detected...")
                }
            }
            // This emit runs after every branch, including the no-change branch, so downstream
            // sees one Unit per incoming ID.
            collector.emit(Unit)
        }
    }
}
