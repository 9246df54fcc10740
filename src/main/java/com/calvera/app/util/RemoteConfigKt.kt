package com.calvera.app.util

import android.content.Context
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import Z4.b_2
import Z4.c_2
import Z4.n_2
import kotlin.time.Duration.Companion.hours

/**
 * successHandler can run several times: after the first fetch and again after each real-time
 * config update.
 */
fun initRemoteConfig(successHandler: () -> Unit) {
    fetchAndActivate(successHandler)
    registerConfigUpdateListener(successHandler)
}

private fun fetchAndActivate(successHandler: () -> Unit) {
    n_2.a(m4.c_2.a).j()
        .b { task ->
            if (task.o()) {
                val updated = task.k()
                Log.d("DocReaderFirebase", "Config params updated: $updated")
                // Only this branch calls the handler; the other one just logs.
                successHandler()
            } else {
                Log.w("DocReaderFirebase", "Fetch failed")
            }
        }
}

fun getRemoteBoolean(key: String) = n_2.a(m4.c_2.a).k(key)

fun getRemoteLong(key: String) = n_2.a(m4.c_2.a).n(key)

fun getRemoteString(key: String) = n_2.a(m4.c_2.a).p(key)

fun setupRemoteConfig(context: Context, successHandler: () -> Unit) {
    n_2.a(m4.c_2.a)
        .apply {
            s(
                n_2.b {
                    // The value passed is 3600, one hour in whole seconds.
                    d(
                        1.hours.inWholeSeconds
                    )
                }
            )
        }
        .u(2132082688)
        .f { successHandler() }
}

private fun registerConfigUpdateListener(successHandler: () -> Unit) {
    val config = n_2.a(m4.c_2.a)
    config.h(object : c_2 {
        // Update errors are only logged, and successHandler is not called for them.
        override fun a(error: FirebaseRemoteConfigException) {
            Log.w("DocReaderFirebase", "Config update error with code: ${error.a()}", error)
        }

        override fun b(configUpdate: b_2) {
            val updatedKeys: Set<String> = configUpdate.b()
            Log.d("DocReaderFirebase", "Updated keys: ${updatedKeys.joinToString()}")

            config
                .g()
                .b { successHandler() }
        }
    })
}
