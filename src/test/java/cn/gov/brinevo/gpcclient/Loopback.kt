package cn.gov.brinevo.gpcclient

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.robolectric.Shadows.shadowOf

/** A file server on loopback for the tests: each path answers its bytes. Call stop(0) when done. */
fun serve(files: Map<String, ByteArray>): HttpServer {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    for ((path, bytes) in files) {
        server.createContext(path) { exchange ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
    server.start()
    return server
}

fun HttpServer.url(path: String) = "http://127.0.0.1:${address.port}$path"

/** Runs the main looper until the condition holds (background work posts back to it), at most 10 s. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
