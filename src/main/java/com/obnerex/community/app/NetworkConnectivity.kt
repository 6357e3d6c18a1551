/*
 * Reports whether the device is online as a cold flow: each collector registers its own
 * default-network callback, receives the current state first and then a fresh reading after each
 * network gain or loss, and the callback is unregistered when collection ends. Repeated equal
 * readings are dropped.
 */
package com.obnerex.community.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkConnectivity(context: Context) {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    /**
     * Whether the device is online now, then each change.
     */
    fun isOnline(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(online())
            }

            override fun onLost(network: Network) {
                trySend(online())
            }
        }
        // Sent before registering, so a collector gets the current state even if no network event
        // ever follows.
        trySend(online())
        connectivity.registerDefaultNetworkCallback(callback)
        awaitClose { connectivity.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    @Suppress("DEPRECATION")
    private fun online() = connectivity.activeNetworkInfo?.isConnected == true
}
