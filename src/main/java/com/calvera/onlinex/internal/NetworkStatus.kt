/*
 * Two checks on the active network through ConnectivityManager, each branching at API level 23
 * between capability queries and the deprecated NetworkInfo.
 */
package com.calvera.onlinex.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat

fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // A missing service, no active network or no capabilities makes this chain null, and the
        // == true comparison turns that into false.
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    } else {
        @Suppress("DEPRECATION")
        connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}

fun isWifiConnected(context: Context): Boolean {
    val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        // On API 23 and later this tests for an unmetered network rather than the Wi-Fi transport
        // itself; older releases compare the type with TYPE_WIFI.
        capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == true
    } else {
        @Suppress("DEPRECATION")
        connectivityManager?.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }
}
