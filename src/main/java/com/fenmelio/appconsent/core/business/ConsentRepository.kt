/*
 * Posts a protobuf HelloRequest with the app key and the stored user ID to url/path, and parses
 * the answer with the parser given for that path. Each flow is cold, so every collection opens a
 * new connection and posts again.
 */
package com.fenmelio.appconsent.core.business

import ac.Api
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import com.google.protobuf.Parser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The consent server at url: each call posts a HelloRequest and reads the reply's message.
 */
class ConsentRepository(private val core: AbstractCore, private val url: String, private val appKey: String) {

    /**
     * The hello reply, cached on the core as it arrives.
     */
    fun checkForUpdate(): Flow<HelloReply> = HelloReplyFlow(request("hello", HelloReply.parser()), core)

    fun configuration(): Flow<Configuration> = request("configuration", Configuration.parser())

    private fun <T> request(path: String, parser: Parser<T>) = flow {
        val connection = URL("$url/$path").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-protobuf")
            connection.outputStream.use {
                // The user ID is read when the flow is collected, so it is empty until one has
                // been stored.
                Api.HelloRequest.newBuilder().setAppKey(appKey).setUserId(core.mUserProvider.getUserId()).build().writeTo(it)
            }
            // Any status other than 200 becomes an IOException in the flow, which reaches the
            // caller's catch.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("POST /$path answered ${connection.responseCode}")
            }
            emit(connection.inputStream.use { parser.parseFrom(it) })
        } finally {
            // Runs also when the request, the parse or the downstream collector throws.
            connection.disconnect()
        }
    }
}
