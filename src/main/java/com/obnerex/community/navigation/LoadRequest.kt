/*
 * A page to load, named either by a start page and page reference or by a URL.
 */
package com.obnerex.community.navigation

sealed class LoadRequest {
    data class PageRef(val startPage: String, val pageRef: String) : LoadRequest()
    data class PageUrl(val url: String) : LoadRequest()
}
