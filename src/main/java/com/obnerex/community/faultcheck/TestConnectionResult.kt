/*
 * Probes a URL with a plain OkHttp request and classifies the outcome: a 2xx answer is Success,
 * any other status is HttpError with its code, and exceptions map to an unknown host, a
 * certificate problem or a generic failure carrying the message. The catch order matters:
 * UnknownHostException and SSLException are both IOExceptions, so they must come before the
 * IOException branch.
 */
package com.obnerex.community.faultcheck

import java.io.IOException
import java.net.URI
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLException
import okhttp3.OkHttpClient
import okhttp3.Request

sealed class TestConnectionResult {
    object Success : TestConnectionResult()

    sealed class Error : TestConnectionResult() {
        data class HttpError(val code: Int) : Error()
        object UnknownHost : Error()
        data class NotConnectable(val reason: String?) : Error()
        object CertificateChainIncomplete : Error()
        object CertificateInvalid : Error()
    }
}

private val client = OkHttpClient()

/**
 * Requests [url] and tells whether it answered, and why not. Blocks: call it off the main thread.
 */
fun testConnection(url: URI): TestConnectionResult = try {
    client.newCall(Request.Builder().url(url.toString()).build()).execute().use { response ->
        if (response.isSuccessful) TestConnectionResult.Success else TestConnectionResult.Error.HttpError(response.code)
    }
} catch (e: UnknownHostException) {
    TestConnectionResult.Error.UnknownHost
} catch (e: SSLException) {
    // No trusted path to the server's certificate usually means a missing intermediate certificate.
    if (generateSequence<Throwable>(e) { it.cause }.any { it is CertPathValidatorException || it.javaClass.simpleName == "SunCertPathBuilderException" }) {
        TestConnectionResult.Error.CertificateChainIncomplete
    } else {
        TestConnectionResult.Error.CertificateInvalid
    }
} catch (e: IOException) {
    TestConnectionResult.Error.NotConnectable(e.message)
} catch (e: IllegalArgumentException) {
    // Thrown for a URL that OkHttp cannot parse, such as one without an http or https scheme.
    TestConnectionResult.Error.NotConnectable(e.message)
}
