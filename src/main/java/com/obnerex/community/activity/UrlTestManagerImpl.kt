/*
 * Tests a user-entered URL in two stages. The URL is first checked via testUrl on the IO
 * dispatcher. Only a successful result then goes through the enhanced-domain check, which may swap
 * the URI for a redirected domain. Every other result is returned unchanged.
 */
package com.obnerex.community.activity

import android.content.Context
import com.obnerex.community.enhanceddomain.DomainState
import com.obnerex.community.enhanceddomain.EnhancedDomainManager
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UrlTestManagerImpl(
    private val context: Context,
    private val enhancedDomainManager: EnhancedDomainManager,
) : UrlTestManager {

    override suspend fun test(url: String?, convertTo: UrlType): TestUrlResult {
        // A null URL never reaches the IO work and is reported as the Empty error.
        if (url == null) return TestUrlResult.Error.Empty

        val testUrlResult = withContext(Dispatchers.IO) {
            testUrl(url, convertTo)
        }
        if (testUrlResult !is TestUrlResult.Success) return testUrlResult

        return performEnhancedDomainTest(testUrlResult.url)
            .let { TestUrlResult.Success(it) }
    }

    private suspend fun performEnhancedDomainTest(url: URI): URI {
        // The manager is reset before every test so that state left by an earlier URL does not
        // decide this one.
        enhancedDomainManager.reset()
        val domainState = enhancedDomainManager.testDomainIfNeeded(context, url)
        // The URL is replaced only when the manager reports a RedirectedDomain. Any other
        // DomainState keeps the URI that passed the first stage.
        return (domainState as? DomainState.RedirectedDomain)?.domainUrl ?: url
    }

}
