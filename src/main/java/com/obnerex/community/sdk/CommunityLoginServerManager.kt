/*
 * Extends the Salesforce LoginServerManager so that the selected login server is published as a
 * Flow of Server. Each non-null selection also updates the community held by
 * CurrentCommunityUrlManager.
 */
package com.obnerex.community.sdk

import android.content.Context

import com.mobilecommunities.facade.extensions.toCommunity
import com.obnerex.community.activity.Server
import com.obnerex.community.activity.server
import com.salesforce.androidsdk.config.LoginServerManager

import java.net.URI

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class CommunityLoginServerManager(context: Context) : LoginServerManager(context) {

  private lateinit var _loginServer: MutableStateFlow<Server?>
  val loginServer: Flow<Server?>

  init {
    _loginServer = MutableStateFlow(null)
    // Seeds the flow with whatever server is selected once the superclass has been constructed.
    _loginServer.tryEmit(selectedLoginServer?.server())
    loginServer = _loginServer
  }

  override fun setSelectedLoginServer(server: LoginServer?) {
    super.setSelectedLoginServer(server)

    // May still be unset when called during superclass construction
    if (::_loginServer.isInitialized) {
      _loginServer.tryEmit(server.server())
    }

    if (server != null) {
      // Builds a URI from the server URL, so a malformed URL throws URISyntaxException.
      CurrentCommunityUrlManager.state.value = URI(server.url).toCommunity
    }
  }
}
