package com.obnerex.community.activity

import java.net.URI

/**
 * The kind of the selected login server.
 */
sealed class Server {
    data class Production(val url: URI) : Server()
    data class Sandbox(val url: URI) : Server()
    data class Custom(val url: URI) : Server()
    object None : Server()
    object Other : Server()
}
