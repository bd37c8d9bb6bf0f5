/*
 * Stores each HelloReply on the configuration provider, then forwards it downstream unchanged.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import kotlinx.coroutines.flow.FlowCollector

internal class HelloReplyMapCollector(
    private val downstream: FlowCollector<HelloReply>,
    private val core: AbstractCore
) : FlowCollector<HelloReply> {
    override suspend fun emit(value: HelloReply) {
        // Stored before emitting, so downstream code already sees the new reply.
        core.mConfigurationProvider.helloReply = value
        downstream.emit(value)
    }
}
