package com.obnerex.community

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpExchange
import communitysite.CommunitySite
import org.junit.AfterClass
import org.junit.BeforeClass
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [condition] holds, while other threads finish their part.
 */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("Timed out waiting")
        Thread.sleep(10)
    }
}

/**
 * A plain HTTP server on loopback for one test; [handle] answers each request.
 */
fun <T> withLoopbackServer(handle: (HttpExchange) -> Unit, block: (String) -> T): T {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange -> exchange.use(handle) }
    server.start()
    try {
        return block("http://127.0.0.1:${server.address.port}")
    } finally {
        server.stop(0)
    }
}

fun HttpExchange.reply(code: Int, body: String = "") {
    val bytes = body.toByteArray()
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    if (bytes.isNotEmpty()) responseBody.write(bytes)
}

/**
 * The first view under this one that shows [text].
 */
fun View.withText(text: String): TextView = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { runCatching { getChildAt(it).withText(text) }.getOrNull() }
    else -> null
} ?: throw AssertionError("No view shows $text")

/**
 * Tests of the app against the community-site stand-in: the facade's community URL points at it
 * before the app starts. A subclass may set more of the facade with [facade] in its own
 * @BeforeClass.
 */
abstract class WithSite {
    companion object {
        lateinit var site: CommunitySite

        fun facade(vararg settings: Pair<String, String>) = settings.forEach { (key, value) -> System.setProperty("facade.$key", value) }

        @BeforeClass
        @JvmStatic
        fun startSite() {
            site = CommunitySite()
            facade("communityServer.url" to site.url)
        }

        @AfterClass
        @JvmStatic
        fun stopSite() {
            System.getProperties().stringPropertyNames().filter { it.startsWith("facade.") }.forEach(System::clearProperty)
            site.close()
        }
    }
}
