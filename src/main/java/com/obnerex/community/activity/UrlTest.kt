package com.obnerex.community.activity

import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.faultcheck.testConnection
import java.net.URI

/**
 * The spinner's choices of login server.
 */
enum class Label { Production, Sandbox, Custom }

data class LabelList(val labels: List<Label>, val selectedIdx: Int)

interface UrlTestManager {
    suspend fun test(url: String?, convertTo: UrlType): TestUrlResult
}

sealed class TestUrlResult {
    data class Success(val url: URI) : TestUrlResult()

    sealed class Error : TestUrlResult() {
        object Empty : Error()
        object Invalid : Error()
        data class TestConnectionFailed(val url: URI, val testConnectionError: TestConnectionResult.Error) : Error()
    }
}

sealed class GetUrlResult {
    data class Success(val url: URI) : GetUrlResult()
    object SuccessButEmpty : GetUrlResult()
    data class Error(val testUrlResult: TestUrlResult) : GetUrlResult()
}

/**
 * Parses [url] (nothing after the scheme is empty), converts it to [urlType] and tests the
 * connection to it. Blocks: call it off the main thread.
 */
fun testUrl(url: String, urlType: UrlType): TestUrlResult {
    if (url.substringAfter("://").isBlank()) return TestUrlResult.Error.Empty
    val converted = try {
        urlType.convert(URI(url.trim()).takeIf { it.host != null } ?: return TestUrlResult.Error.Invalid)
    } catch (e: Exception) {
        return TestUrlResult.Error.Invalid
    }
    return when (val result = testConnection(converted)) {
        is TestConnectionResult.Error -> TestUrlResult.Error.TestConnectionFailed(converted, result)
        TestConnectionResult.Success -> TestUrlResult.Success(converted)
    }
}
