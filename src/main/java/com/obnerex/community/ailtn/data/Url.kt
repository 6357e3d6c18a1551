package com.obnerex.community.ailtn.data

/**
 * A URL pattern and where it opens.
 */
data class Url(val value: String, val destination: String)

/**
 * The queries over the stored URL patterns.
 */
interface UrlQueries
