package com.calvera.app.util

import android.os.Looper
import com.calvera.app.core.AppConfig
import com.calvera.app.settings.Settings
import i5.a_2
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class UserAgentCalveRa(
    private val settings: a_2<Settings>,
    private val customization: a_2<AppConfig>
) {
    operator fun invoke(): String {
        runCatching {
            // On the main thread the exception is only logged, and the call still goes on to
            // block.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw IllegalArgumentException("WorkerThread is required")
            }
        }.onFailure { logException(it) }
        // This blocks until the install id flow emits a non-null value.
        return runBlocking {
            UserAgent(
                uuid = settings.get().installIdFlow().filterNotNull().first(),
                uaVariant = customization.get().userAgentVariant
            ).toString()
        }
    }
}
