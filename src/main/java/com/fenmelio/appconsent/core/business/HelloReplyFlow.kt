/*
 * Flow wrapper that routes each upstream HelloReply through HelloReplyMapCollector before it
 * reaches the caller's collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HelloReplyFlow(
    private val upstream: Flow<HelloReply>,
    private val core: AbstractCore
) : Flow<HelloReply> {
    override suspend fun collect(collector: FlowCollector<HelloReply>) {
        // The upstream starts only when this flow is collected.
        upstream.collect(HelloReplyMapCollector(collector, core))
    }
}
