/*
 * Builds the label choices for the server switcher from the build type and the selected login
 * server, maps each server kind to its label, and opens the switcher screen from any activity.
 */
@file:JvmName("SandboxSwitcherActivityKt")

package com.obnerex.community.activity

import android.app.Activity
import android.content.Intent
import com.mobilecommunities.facade.extensions.getBuildTypeX
import com.salesforce.androidsdk.config.LoginServerManager
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import com.mobilecommunities.facade.extensions.BuildTypeX
import kotlin.math.max

val Server.label: Label? get() = when(this) {
    is Server.Custom -> Label.Custom
    is Server.Production -> Label.Production
    is Server.Sandbox -> Label.Sandbox
    else -> null
}

fun getLabels(loginServerManager: LoginServerManager, facade: AndroidFacade3): LabelList {
    val buildTypeX = facade.getBuildTypeX()
    // Any build type other than Publisher throws IllegalStateException, so the view model's init
    // fails here too.
    if (buildTypeX !is BuildTypeX.Publisher) {
        error("Unsupported build type: $buildTypeX")
    }

    // Sandbox is offered only when the publisher has a sandbox server; with none, a selected
    // Sandbox server gives indexOf -1, which becomes index 0.
    val labels = when(buildTypeX.sandboxServer) {
        null -> listOf(Label.Production, Label.Custom)
        else -> listOf(Label.Production, Label.Sandbox, Label.Custom)
    }

    // Falls back to the first label when the selected server has no label in the list
    return LabelList(labels, max(0, loginServerManager.selected.label.let { labels.indexOf(it) }))
}

fun Activity.startSandboxSwitcherActivity() {
    startActivity(Intent(this, SandboxSwitcherActivity::class.java))
}
