// Stand-in for the community web site: a small HTTPS server on loopback with its own certificate
// (the keystore named by the system property "communitysite.keystore"; runs trust it through the
// JVM's trust store). It serves a page for every path and counts the requests.
package communitysite

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class CommunitySite(private val title: String = "Obnerex Community") : AutoCloseable {
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The paths requested, in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    /** The site's community URL. */
    val url: String get() = "https://localhost:${server.address.port}/s/"

    init {
        val password = "community".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply {
            FileInputStream(System.getProperty("communitysite.keystore")).use { load(it, password) }
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) })
        server.createContext("/") { exchange ->
            exchange.use {
                requests += it.requestURI.path
                val page = "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>".toByteArray()
                it.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                it.sendResponseHeaders(200, page.size.toLong())
                it.responseBody.write(page)
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
