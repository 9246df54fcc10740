package com.calvera.app.util

import android.content.Context
import android.os.Looper
import com.calvera.app.core.AppConfig
import com.calvera.app.core.HomePromoStore
import com.calvera.app.settings.Settings
import com.calvera.onlinex.service.UpdateService
import dagger.Lazy
import org.robolectric.Shadows.shadowOf

/**
 * Settings, AppConfig and UserAgentCalveRa built as the app's providers build them (RemoteConfig,
 * Settings with a lazy UpdateService that it never reads, SessionStore). Settings collects on the
 * main thread, so the main looper runs here until its install id flow holds a value; the user
 * agent is then read off the main thread, as the app's requests read it.
 */
internal fun appUserAgent(context: Context): Pair<Settings, UserAgentCalveRa> {
    val settings = Settings(context, HomePromoStore(), Lazy<UpdateService> { error("not used by Settings") })
    val deadline = System.currentTimeMillis() + 10_000
    while (settings.installIdFlow().value == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return settings to UserAgentCalveRa(Lazy { settings }, Lazy { AppConfig(context) })
}
