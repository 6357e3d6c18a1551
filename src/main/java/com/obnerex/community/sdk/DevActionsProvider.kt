/*
 * Collects developer actions as title-keyed handlers that launch suspend blocks in a coroutine
 * scope, then maps them in insertion order to bottom drawer menu items.
 */
package com.obnerex.community.sdk

import com.obnerex.community.activity.ui.bottomdrawer.BottomDrawerMenuItem
import com.salesforce.androidsdk.app.SalesforceSDKManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.addAction(
    name: DevAction,
    scope: CoroutineScope,
    block: suspend () -> Unit
) {
    // A repeated title replaces the earlier handler but keeps its position.
    put(name.title) {
        scope.launch { block() }
    }
}

fun LinkedHashMap<String, SalesforceSDKManager.DevActionHandler>.toMenuItemsWithIcons(): List<BottomDrawerMenuItem> {
    return map { (name, handler) ->
        BottomDrawerMenuItem(
            devAction = DevAction.getWithIcon(name),
            onClick = handler
        )
    }
}
