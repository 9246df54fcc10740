/*
 * Turns system connectivity callbacks into a flow inside a composition-bound effect and runs a
 * suspend handler for each network reported available. Registration and unregistration go through
 * wrappers that record failures instead of throwing, so a failed registration leaves a flow that
 * never emits. The flow is conflated and collected with collectLatest, so a newly available
 * network cancels a handler still running for the previous one.
 */
package com.calvera.app.main.ui.tools

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.getSystemService
import com.calvera.app.util.recordException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate

@Composable
fun InternetAvailableEffect(onInternetAvailable: suspend CoroutineScope.(Network) -> Unit) {
    val context = LocalContext.current
    // The constant key starts the effect once per entry into the composition; leaving cancels it,
    // which closes the channel and unregisters the callback.
    LaunchedEffect(true) {
        // Emits a [Network] each time Internet becomes available.
        val internetFlow = channelFlow {
            // Without a manager the flow completes at once and the handler never runs.
            val manager = context.getSystemService<ConnectivityManager>() ?: return@channelFlow
            val callback = object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Called on a system callback thread; conflation keeps only the newest
                    // undelivered network.
                    trySendBlocking(network)
                }

                override fun onLost(network: Network) {}
            }
            registerCallbackSafely(manager, callback)
            // Suspends until collection is cancelled, keeping the callback registered until then.
            awaitClose { unregisterCallbackSafely(manager, callback) }
        }.conflate()
        internetFlow.collectLatest {
            onInternetAvailable(it)
        }
    }
}

private fun registerCallbackSafely(
    manager: ConnectivityManager,
    callback: NetworkCallback,
) {
    try {
        // From API 24 only default-network changes are reported; older versions report every
        // network with Internet capability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.registerDefaultNetworkCallback(callback)
        } else {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            manager.registerNetworkCallback(request, callback)
        }
    } catch (e: Exception) {
        recordException(e)
    }
}

private fun unregisterCallbackSafely(
    manager: ConnectivityManager,
    callback: NetworkCallback,
) {
    try {
        manager.unregisterNetworkCallback(callback)
    } catch (e: Exception) {
        recordException(e)
    }
}
