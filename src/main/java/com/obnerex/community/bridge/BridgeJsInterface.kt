package com.obnerex.community.bridge

import com.obnerex.community.interfaces.JsInterface

/**
 * The pages' bridge to the app.
 */
class BridgeJsInterface : JsInterface {
    override val jsName = "Bridge"
}
