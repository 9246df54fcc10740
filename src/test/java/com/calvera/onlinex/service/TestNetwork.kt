package com.calvera.onlinex.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Robolectric never reports network capabilities to the callbacks WorkManager registers for its
 * network constraint: this tells them all that the active network is connected and validated.
 */
internal object TestNetwork {
    fun connect(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        listOf(
            NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
            NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
            NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
            NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
        ).forEach { shadowOf(capabilities).addCapability(it) }
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val network = connectivity.activeNetwork ?: return
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        // WorkManager registers and drops its callbacks on its own threads meanwhile: a snapshot.
        ArrayList(shadowOf(connectivity).networkCallbacks).forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, capabilities)
        }
    }
}
