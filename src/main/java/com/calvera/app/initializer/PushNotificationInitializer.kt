/*
 * Runs after crash reporting to prepare push notifications. setUp performs the entry-point
 * registration and creates two notification channels on Android O and above. Once the process
 * reaches the started state, it also calls awaitFcmToken in a coroutine and logs the result at
 * debug level. Channel ids, names and descriptions all come from string resources.
 */
package com.calvera.app.initializer

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.startup.Initializer
import com.calvera.app.R
import com.calvera.app.util.awaitFcmToken

/**
 * This [Initializer] sets up push notifications
 *
 * On Android Oreo and above it also initializes notification channels
 * */
class PushNotificationInitializer : Initializer<Unit> {
    override fun dependencies() = listOf(CrashReportingInitializer::class.java)

    override fun create(context: Context) {
        setUp(context)
    }

    internal fun setUp(context: Context) {
        // this just has to be initialized
        InitializerComponent.from(context).registerPushNotification(this)
        createChannels(context)

        // launchWhenStarted holds the block until the process lifecycle is at least STARTED and
        // pauses it while the lifecycle is below that state. The process lifecycle is never
        // destroyed, so the block is not cancelled by lifecycle events.
        ProcessLifecycleOwner.get().lifecycleScope.launchWhenStarted {
            val token = context.awaitFcmToken()
            // A null token logs nothing.
            token?.let { Log.d("CalveRa-App", "Push token requested. Current value: $it") }
        }
    }

    private fun createChannels(context: Context) {
        // Notification channels exist only from Android O; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val consultantNewsChannel =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.consultant_news_channel),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT
                )
                    .setName(context.getString(R.string.channel_consultant_news))
                    .setDescription(context.getString(R.string.channel_description_consultant_news))
                    .setShowBadge(false)
                    .build()

            // Update notifications use high importance, while consultant news stays at the default
            // level. Neither channel shows a badge.
            val updateChannel =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.updates_channel),
                    NotificationManagerCompat.IMPORTANCE_HIGH
                )
                    .setName(context.getString(R.string.channel_updates))
                    .setDescription(context.getString(R.string.channel_updates_description))
                    .setShowBadge(false)
                    .build()

            // Creating a channel whose id already exists updates its name and description instead
            // of adding another one, so this can run at every process start.
            NotificationManagerCompat.from(context).createNotificationChannel(consultantNewsChannel)
            NotificationManagerCompat.from(context).createNotificationChannel(updateChannel)
        }
    }
}
