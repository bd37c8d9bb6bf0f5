// Stand-in for the consent server: answers POST /hello and POST /configuration, each with a
// HelloRequest body, from data/<app_key>.textproto, read anew on each request.
package consentserver

import ac.Api
import com.google.protobuf.Message
import com.google.protobuf.TextFormat
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest

class ConsentServer(private val dataDir: File, port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/hello") { exchange ->
            answer(exchange) { configuration ->
                Api.HelloReply.newBuilder()
                    .setCmpHash(MessageDigest.getInstance("SHA-256").digest(configuration.toByteArray()).joinToString("") { "%02x".format(it) })
                    .setGdprApplies(configuration.gdprApplies)
                    .build()
            }
        }
        server.createContext("/configuration") { exchange -> answer(exchange) { it } }
        server.start()
    }

    private fun answer(exchange: HttpExchange, reply: (Api.Configuration) -> Message) = exchange.use {
        val file = File(dataDir, "${Api.HelloRequest.parseFrom(it.requestBody).appKey}.textproto")
        if (!file.isFile) {
            it.sendResponseHeaders(404, -1)
        } else {
            val body = reply(TextFormat.parse(file.readText(), Api.Configuration::class.java)).toByteArray()
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.write(body)
        }
    }

    override fun close() = server.stop(0)

    companion object {
        /** Arguments: the port, then the data folder (stubs/consent-server/data by default). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ConsentServer(File(args.getOrElse(1) { "stubs/consent-server/data" }), args[0].toInt())
            println("Consent server stand-in at ${server.url}")
        }
    }
}
