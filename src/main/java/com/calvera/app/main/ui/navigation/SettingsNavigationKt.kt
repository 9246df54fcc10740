/*
 * Opens system settings screens, the store page, a companion settings app and social links, each
 * inside runCatching so that a missing target cannot crash the caller. Failures are handled in
 * different ways. Open-by-default and social links are reported through recordException, channel
 * settings fall back to app notification settings, and the others are dropped silently.
 */
package com.calvera.app.main.ui.navigation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.calvera.app.util.PackageUtils
import com.calvera.app.util.recordException
import com.calvera.app.util.setCustomKey

fun Context.openAppDefaultSettings() {
    runCatching {
        val i = Intent().apply {
            action = Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS
            // The package: URI limits the open-by-default screen to this app's own entry.
            data = Uri.parse("package:$packageName")
        }
        startActivity(i)
    }.onFailure {
        recordException(RuntimeException("Unable to open settings", it))
    }
}

fun Context.openChannelNotificationSettings(id: String) {
    runCatching {
        Intent().apply {
            action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, id)
        }.run { startActivity(this) }
    }.onFailure {
        // The fallback catches its own failures, so a device with neither screen ends up with no
        // visible result.
        openAppNotificationSettings()
    }
}

fun Context.openCalveRaSettings() {
    runCatching {
        Intent().apply {
            // Uses an explicit component in another package, and any failure, such as that app not
            // being installed, is discarded.
            component = ComponentName(
                "com.calvera.settings",
                "com.calvera.settings.MainActivity"
            )
        }.run {
            startActivity(this)
        }
    }
}

fun Context.openStore() {
    Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("market://details?id=$packageName")
    }.run {
        runCatching {
            // Without a PackageManager the function returns and opens nothing.
            val pm = this@openStore.packageManager ?: return@runCatching
            val installerPackage = PackageUtils.getInstallerPackage(this@openStore, packageName)
            val availableStorePackages = pm
                .queryIntentActivities(this, 0) // lists packages with specified scheme
                .mapNotNull { it.activityInfo }
                .mapNotNull { it.packageName }
            // only a known store that also installed this app is opened directly
            val storePackageToOpen = availableStorePackages.firstOrNull {
                it in setOf(
                    "com.android.vending", // googleplay
                    "ru.vk.store", // rustore
                    "com.huawei.appmarket", // huawei appgallery
                    "com.sec.android.app.samsungapps" // Samsung Galaxy Store
                ) && it == installerPackage
            }
            if (storePackageToOpen != null) {
                launchStoreApp(this, storePackageToOpen)
            } else if (resolveActivity(pm) != null) {
                addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                startActivity(this)
            }
        }
    }
}

private fun Context.launchStoreApp(intent: Intent, storePackage: String) = intent.apply {
    // Pinning the intent to the chosen store means it opens directly, with no chooser.
    setPackage(storePackage)
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
}.run {
    startActivity(this)
}

fun Context.openAppNotificationSettings() {
    runCatching {
        Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }.run { startActivity(this) }
    }
}

fun Context.openSocialNetwork(social: Social) {
    runCatching {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(social.url)))
    }.onFailure {
        // The URL is attached as a custom key before the exception is recorded, so the report
        // shows which link failed.
        setCustomKey("social_network_url", social.url)
        recordException(it)
    }
}
