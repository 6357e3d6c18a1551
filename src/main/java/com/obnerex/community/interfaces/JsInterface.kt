package com.obnerex.community.interfaces

/**
 * An object that the web view's pages reach under [jsName].
 */
interface JsInterface {
    val jsName: String
}
