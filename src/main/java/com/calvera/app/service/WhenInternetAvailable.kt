/*
 * Runs a suspend callback with each Network the system reports as available while a lifecycle is
 * at least minActiveState. Each read of internetFlow builds a new callbackFlow, which registers a
 * NetworkCallback when collected and unregisters it in awaitClose when collection stops, including
 * when flowWithLifecycle pauses below minActiveState. Loss events emit nothing.
 */
package com.calvera.app.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.calvera.app.util.recordException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate

class WhenInternetAvailable(
    val context: Context,
) {

    private val internetFlow: Flow<Network>
        get() =
            callbackFlow {
                val connManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
                if (connManager != null) {
                    val networkCallback =
                        object : NetworkCallback() {
                            override fun onAvailable(network: Network) {
                                // Because of conflate the buffer holds one value, so this send
                                // does not wait and an undelivered older Network is replaced.
                                trySendBlocking(network)
                            }

                            override fun onLost(network: Network) {
                            }
                        }
                    registerCallback(connManager, networkCallback)

                    awaitClose {
                        unregisterCallback(connManager, networkCallback)
                    }
                }
            }
                .conflate()

    private fun registerCallback(connManager: ConnectivityManager, networkCallback: NetworkCallback) {
        try {
            // From API 24 the callback follows the system default network; older versions hear
            // about every network with internet capability, so several Networks can be emitted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connManager.registerDefaultNetworkCallback(networkCallback)
            } else {
                val request =
                    NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build()

                connManager.registerNetworkCallback(request, networkCallback)
            }
        } catch (e: Exception) {
            // A registration failure is recorded and swallowed, leaving the flow open but silent
            // until collection stops.
            recordException(e)
        }
    }

    private fun unregisterCallback(connManager: ConnectivityManager, networkCallback: NetworkCallback) {
        try {
            connManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            // Guarded the same way, so an exception here is recorded instead of escaping
            // awaitClose.
            recordException(e)
        }
    }

    /**
     * Returns only when collection ends; collectLatest cancels a callback that is still running
     * when a newer Network arrives.
     */
    suspend operator fun invoke(
        lifecycle: Lifecycle,
        minActiveState: Lifecycle.State = Lifecycle.State.RESUMED,
        callback: suspend (Network) -> Unit,
    ) =
        internetFlow
            .flowWithLifecycle(lifecycle, minActiveState)
            .collectLatest {
                callback(it)
            }
}
