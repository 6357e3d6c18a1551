/*
 * Maps the integer urlType XML attribute to a URL kind through attrIdx. convert returns Any URIs
 * unchanged and rewrites Community and Login URIs with the getToCommunity and getToLogin
 * extensions. Those calls may throw the declared URL or URI syntax exceptions.
 */
package com.obnerex.community.activity

import com.mobilecommunities.facade.extensions.getToCommunity
import com.mobilecommunities.facade.extensions.getToLogin
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException

enum class UrlType(internal val attrIdx: Int) {
    Any(0), Community(1), Login(2);
    @Throws(MalformedURLException::class, URISyntaxException::class)
    fun convert(url: URI): URI {
        return when (this) {
            Any -> url
            Community -> url.getToCommunity()
            Login -> url.getToLogin()
        }
    }
}
