package com.obnerex.community.webview

import com.obnerex.community.interfaces.JsInterface

/**
 * The pages' bridge for promises; built, but not injected.
 */
class PromiseJsInterface : JsInterface {
    override val jsName = "PromiseBridge"
}
