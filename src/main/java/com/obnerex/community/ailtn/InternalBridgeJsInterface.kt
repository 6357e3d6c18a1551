/*
 * Exposes a JavaScript interface to pages under the name InternalBridge.
 */
package com.obnerex.community.ailtn

import com.obnerex.community.interfaces.JsInterface

/**
 * The pages' instrumentation bridge.
 */
class InternalBridgeJsInterface : JsInterface {
    override val jsName = "InternalBridge"
}
