package com.obnerex.community.uri

import java.net.URI

/**
 * Where a URL that the web view is asked to load leads.
 */
sealed class Location2 {
    object FrontDoor : Location2()
    object Logout : Location2()

    sealed class Managed : Location2() {
        abstract val url: URI

        data class External(override val url: URI) : Managed()
        data class ExternalBrowser(override val url: URI) : Managed()
        data class InAppBrowser(override val url: URI) : Managed()
        data class WithinApp(override val url: URI) : Managed()
        data class SharedCookie(override val url: URI) : Managed()
    }
}
