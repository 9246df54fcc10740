/*
 * Builds the user-agent string from the install id in settings and the variant from the app
 * config, blocking the calling thread until an install id exists.
 */
package com.calvera.app.util

import android.os.Looper
import com.calvera.app.core.AppConfig
import com.calvera.app.settings.Settings
import dagger.Lazy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class UserAgentCalveRa(
    private val settings: Lazy<Settings>,
    private val customization: Lazy<AppConfig>
) {
    /**
     * A call on the main thread is only reported through recordException and still goes on;
     * runBlocking then waits for the first non-null install id.
     */
    operator fun invoke(): String {
        runCatching {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw IllegalArgumentException("WorkerThread is required")
            }
        }.onFailure { recordException(it) }
        return runBlocking {
            UserAgent(
                uuid = settings.get().installIdFlow().filterNotNull().first(),
                variant = customization.get().uaVariant
            ).toString()
        }
    }
}
