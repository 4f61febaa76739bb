// Stand-in for the app's backend (stubs/README.md): written from the app's Api interfaces, it answers
// them from in-memory state seeded from seed.json.
package com.sydato.stubs.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import javax.imageio.ImageIO

/**
 * The app's backend on this machine: a small HTTP server that tests and the launcher start in-process
 * ([start]) and point the app's host setting at ([url]). An endpoint is one line in [routes].
 */
class StubServer private constructor(private val http: HttpServer) {

    /** The base URL, ending in "/". */
    val url = "http://${http.address.hostString}:${http.address.port}/"

    /** Every request served, as "METHOD /path", oldest first. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val gson = Gson()

    private val routes = listOf(
            Route("GET", "images/([0-9a-fA-F]{6})\\.png") { image(it.groups[1]) },
    )

    /** A plain 64×64 PNG of one colour, given as rrggbb. */
    private fun image(colour: String): Reply {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 64, 64, IntArray(64 * 64) { colour.toInt(16) }, 0, 64)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return Reply(200, png, "image/png")
    }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        requests.add("${exchange.requestMethod} /$path")
        val reply = routes.firstNotNullOfOrNull { route ->
            route.path.matchEntire(path)?.takeIf { route.method == exchange.requestMethod }
                    ?.let { route.handle(Call(exchange, it.groupValues)) }
        } ?: Reply(404, mapOf("error" to "no such endpoint"))
        val body = reply.body as? ByteArray ?: gson.toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    /** One request: the groups its path matched. */
    private class Call(val exchange: HttpExchange, val groups: List<String>)

    /** An answer: a status and a body, sent as JSON unless it is bytes. */
    private class Reply(val status: Int, val body: Any?, val contentType: String = "application/json")

    private class Route(val method: String, path: String, val handle: (Call) -> Reply) {
        val path = Regex(path)
    }

    companion object {
        /** Starts a server on a free port of this machine's loopback address. */
        @JvmStatic
        fun start(): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = StubServer(http)
            http.createContext("/") { server.serve(it) }
            http.start()
            return server
        }
    }
}
