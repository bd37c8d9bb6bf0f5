/*
 * Adapts a plain error callback to the collector-and-throwable handler signature. It forwards the
 * throwable and emits nothing into the collector.
 */
package com.fenmelio.appconsent.core.business

import ac.Api

import kotlinx.coroutines.flow.FlowCollector

internal class CheckForUpdateErrorHandler(private val onError: (Throwable) -> Unit) :
    suspend (FlowCollector<Api.HelloReply>, Throwable) -> Unit {

    override suspend operator fun invoke(flow: FlowCollector<Api.HelloReply>, throwable: Throwable) {
        onError(throwable)
    }
}
