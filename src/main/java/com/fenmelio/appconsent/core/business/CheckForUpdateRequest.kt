/*
 * Wraps the repository's checkForUpdate as a suspend function. The Boolean input is ignored, so
 * every call makes the same repository call.
 */
package com.fenmelio.appconsent.core.business

import ac.Api

import kotlinx.coroutines.flow.Flow

internal class CheckForUpdateRequest(private val core: AbstractCore) :
    suspend (Boolean) -> Flow<Api.HelloReply> {

    override suspend operator fun invoke(input: Boolean): Flow<Api.HelloReply> = core.mConsentRepository.checkForUpdate()
}
