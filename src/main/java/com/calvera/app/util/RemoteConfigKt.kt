/*
 * Wraps Firebase Remote Config. setupRemoteConfig sets a one-hour minimum fetch interval, loads
 * defaults from a resource and calls its handler once they are stored. initRemoteConfig fetches
 * and activates once, then listens for real-time updates and activates each one. The typed getters
 * read whatever values are active at that time.
 */
package com.calvera.app.util

import android.content.Context
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlin.time.Duration.Companion.hours

/**
 * successHandler can run many times: once after the first successful fetch and again after each
 * real-time update.
 */
fun initRemoteConfig(successHandler: () -> Unit) {
    fetchAndActivate(successHandler)
    registerConfigUpdateListener(successHandler)
}

private fun fetchAndActivate(successHandler: () -> Unit) {
    Firebase.remoteConfig.fetchAndActivate()
        .addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The result is true only when newly fetched values were activated; the handler
                // runs either way.
                val updated = task.result
                Log.d("DocReaderFirebase", "Config params updated: $updated")
                successHandler()
            } else {
                // A failed fetch is only logged and the handler is not called, so the defaults or
                // the values activated earlier stay in use.
                Log.w("DocReaderFirebase", "Fetch failed")
            }
        }
}

fun getRemoteBoolean(key: String) = Firebase.remoteConfig.getBoolean(key)

fun getRemoteLong(key: String) = Firebase.remoteConfig.getLong(key)

fun getRemoteString(key: String) = Firebase.remoteConfig.getString(key)

fun setupRemoteConfig(context: Context, successHandler: () -> Unit) {
    Firebase.remoteConfig
        .apply {
            setConfigSettingsAsync(
                remoteConfigSettings {
                    // One hour is 3600 seconds; fetch requests inside that window are served from
                    // the cache.
                    minimumFetchIntervalInSeconds =
                        1.hours.inWholeSeconds
                }
            )
        }
        .setDefaultsAsync(2132082688)
        .addOnSuccessListener { successHandler() }
}

private fun registerConfigUpdateListener(successHandler: () -> Unit) {
    val config = Firebase.remoteConfig
    config.addOnConfigUpdateListener(object : ConfigUpdateListener {
        override fun onError(error: FirebaseRemoteConfigException) {
            // Errors are only logged and the listener stays registered.
            Log.w("DocReaderFirebase", "Config update error with code: ${error.code}", error)
        }

        override fun onUpdate(configUpdate: ConfigUpdate) {
            val updatedKeys: Set<String> = configUpdate.updatedKeys
            Log.d("DocReaderFirebase", "Updated keys: ${updatedKeys.joinToString()}")

            // Values from an update are fetched but not yet active; activate() applies them, and
            // the handler runs when that task completes, whether it succeeded or failed.
            config
                .activate()
                .addOnCompleteListener { successHandler() }
        }
    })
}
