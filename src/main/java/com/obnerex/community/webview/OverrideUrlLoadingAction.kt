/*
 * What to do when the web view would load a URL: show an error toast, or show a location.
 */
package com.obnerex.community.webview

import com.obnerex.community.uri.Location2

sealed class OverrideUrlLoadingAction {
    object ShowErrorToast : OverrideUrlLoadingAction()
    data class ShowLocation(val location: Location2) : OverrideUrlLoadingAction()
}
