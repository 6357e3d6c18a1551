/*
 * Implements UrlManagementRepository over a UrlQueries and a publicly exposed CoroutineScope. As
 * written, the three suspend query methods throw UnsupportedOperationException, and delete, insert
 * and updateDestination return without doing anything.
 */
package com.obnerex.community.activity

import com.obnerex.community.ailtn.data.Url
import com.obnerex.community.ailtn.data.UrlQueries
import com.obnerex.community.playground.UrlManagementRepository
import kotlinx.coroutines.CoroutineScope

internal class UrlManagementRepositoryImpl(
    private val urlQueries: UrlQueries,
    val scope: CoroutineScope,
) : UrlManagementRepository {

    override suspend fun getAll(): List<Url> {
        throw UnsupportedOperationException()
    }

    override suspend fun getManagedUrlPatterns(): List<String> {
        throw UnsupportedOperationException()
    }

    override suspend fun getByType(type: String): List<Url> {
        throw UnsupportedOperationException()
    }

    override fun delete(url: Url) {}
    override fun insert(value: String, destination: String) {}
    override fun updateDestination(currentUrl: Url, newDestination: String) {}

}
