/*
 * Checks that testUrl parses, normalizes and then really tests a URL. A loopback server answers
 * 200 only for /site/s/ and 404 for every other path.
 */
package com.obnerex.community.faultcheck

import com.obnerex.community.activity.TestUrlResult
import com.obnerex.community.activity.UrlType
import com.obnerex.community.activity.testUrl
import com.obnerex.community.reply
import com.obnerex.community.withLoopbackServer
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Test

class UrlTestTest {
    @Test
    fun urlsAreParsedConvertedAndTestedForReal() {
        // A scheme with no host is Empty, and a host containing a space is Invalid.
        assertEquals(TestUrlResult.Error.Empty, testUrl("https://", UrlType.Any))
        assertEquals(TestUrlResult.Error.Invalid, testUrl("https://exa mple.com", UrlType.Any))
        withLoopbackServer({ it.reply(if (it.requestURI.path == "/site/s/") 200 else 404) }) { url ->
            assertEquals(TestUrlResult.Success(URI("$url/site/s/")), testUrl("$url/site", UrlType.Community))
            assertEquals(
                TestUrlResult.Error.TestConnectionFailed(URI("$url/site"), TestConnectionResult.Error.HttpError(404)),
                testUrl("$url/site/s/", UrlType.Login),
            )
        }
        // Nothing listens on port 1, so the connection test fails as NotConnectable; only the
        // error's class is compared.
        assertEquals(TestConnectionResult.Error.NotConnectable::class, (testConnection(URI("http://127.0.0.1:1/")) as TestConnectionResult.Error)::class)
    }
}
