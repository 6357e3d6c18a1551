package com.obnerex.community.activity.ui

import com.obnerex.community.app.GlobalServices

// Starts the login flow through the global user manager.
fun startLoginActivity() {
    // Takes no arguments and needs no context, so any screen can call it.
    GlobalServices.userManager.login()
}
