/*
 * Tracks whether the app's notification channels are enabled and whether to ask for the
 * notification permission, and stores a next-prompt date and a changes-subscription choice in a
 * DataStore. Channel states are read once when the object is built and read again each time the
 * process resumes, and they are exposed as read-only StateFlows. DataStore data is turned into
 * eager StateFlows on a main-thread scope, so each flow holds a placeholder value until the store
 * first emits. The permission flow depends on the stored date, which scheduleNextRequest moves a
 * week ahead.
 */
package com.calvera.app.settings

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.ChangesSubscriptionAnalytics
import com.calvera.app.R
import com.calvera.app.util.setUserProperty
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NotificationSettings(private val context: Context) {
    companion object {
        private val nextRequestLocalDateKey = stringPreferencesKey("nextRequestLocalDate")
        private val changesSubscriptionEnabledKey = booleanPreferencesKey("isChangesSubscriptionEnabled")
    }
    /**
     * SupervisorJob keeps a failure in one stateIn collector from cancelling the other collectors
     * on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The state is read at once so collectors get a real value before the first resume.
     */
    private val changesChannelEnabled = MutableStateFlow(checkChannelEnabled(context.getString(R.string.notification_channel_daily_changes)))
    private val mainChannelEnabled = MutableStateFlow(checkChannelEnabled(context.getString(R.string.notification_channel_main)))

    init {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // The block runs again each time the process becomes RESUMED, so changes made in
            // system settings while the app was in the background show up when the user returns.
            ProcessLifecycleOwner.get().repeatOnLifecycle(Lifecycle.State.RESUMED) {
                changesChannelEnabled.value = checkChannelEnabled(context.getString(R.string.notification_channel_daily_changes))
                mainChannelEnabled.value = checkChannelEnabled(context.getString(R.string.notification_channel_main))
            }
        }
    }

    val changesChannelFlow: StateFlow<Boolean> = changesChannelEnabled.asStateFlow()
    val mainChannelFlow: StateFlow<Boolean> = mainChannelEnabled.asStateFlow()

    /**
     * This is worked out once at construction. Below API 33 (TIRAMISU) there is no runtime
     * permission to check, so the value is true.
     */
    val notificationsAllowed: Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

    fun isChannelsSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * A missing key becomes LocalDate.MIN, which is before every date, so the prompt is due at
     * once. The initial MAX keeps it not due until the store has emitted.
     */
    private val nextRequestDateFlow: StateFlow<LocalDate> = context.notificationsDataStore.data
        .map { value ->
            value[nextRequestLocalDateKey]
                ?.let {
                    LocalDate.parse(it, DateTimeFormatter.ISO_DATE)
                } ?: LocalDate.MIN
        }
        .stateIn(scope, SharingStarted.Eagerly, LocalDate.MAX)

    /**
     * Null means no choice has been stored. Each emission is also sent as a user property, and
     * null is sent as the string "null".
     */
    val isChangesAvailable: StateFlow<Boolean?> = context.notificationsDataStore.data
        .map { value -> value[changesSubscriptionEnabledKey]}
        .onEach { value -> setUserProperty("is_changes_subscription_enabled", value.toString()) }
        .stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Надо ли запросить POST_NOTIFICATIONS, проверяем 2 условия:
     * 1. Локальная дата > nextRequest
     * 2. POST_NOTIFICATIONS не разрешено
     */
    val shouldRequestPermissionFlow: StateFlow<Boolean> = nextRequestDateFlow
        .map { nextRequest ->
            Log.i("Example-App", "shouldRequestPostNotificationPermissionStateFlow nextRequest=$nextRequest")
            // After scheduleNextRequest, the stored date is today plus 7 days. On day 7 the date
            // equals today, so isBefore is false; the prompt becomes due only from day 8, and only
            // if permission is still missing.
            nextRequest.isBefore(LocalDate.now()) && !notificationsAllowed
        }
        .stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * A channel counts as enabled only if app-level notifications are on, the channel exists, and
     * its importance is not NONE. A channel id that was never created counts as disabled.
     */
    private fun checkChannelEnabled(channelId: String): Boolean {
        return with(NotificationManagerCompat.from(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = getNotificationChannel(channelId)
                areNotificationsEnabled() && channel != null && channel.importance != NotificationManagerCompat.IMPORTANCE_NONE
            } else {
                areNotificationsEnabled()
            }
        }
    }

    /**
     * Uses the same ISO_DATE format that nextRequestDateFlow parses. The write makes that flow
     * emit again.
     */
    private suspend fun setNextRequestLocalDate(date: LocalDate) {
        context.notificationsDataStore
            .edit { prefs ->
                prefs[nextRequestLocalDateKey] = DateTimeFormatter.ISO_DATE.format(date)
            }
    }

    /**
     * Планируем следующий запрос на 7 дней вперед
     */
    suspend fun scheduleNextRequest() {
        // LocalDate.now() uses the system default time zone.
        val nextRequest = LocalDate.now().plusDays(7)
        setNextRequestLocalDate(nextRequest)
    }

    suspend fun setChangesSubscriptionEnabled(value: Boolean?) {
        // Null is logged as a disable, the same as false.
        if (value == true)
            ChangesSubscriptionAnalytics.logEnableChangesSubscription()
        else
            ChangesSubscriptionAnalytics.logDisableChangesSubscription()
        context.notificationsDataStore
            .edit { prefs ->
                if (value != null)
                    prefs[changesSubscriptionEnabledKey] = value
                else
                    prefs.remove(changesSubscriptionEnabledKey)
            }
    }

    fun cancelMainNotifications() {
        val nm = NotificationManagerCompat.from(context)
        val notifications = nm.activeNotifications
        for (notification in notifications) {
            // Only active notifications whose channel id matches the main channel string are
            // cancelled.
            if (NotificationCompat.getChannelId(notification.notification) == context.getString(R.string.notification_channel_main)) {
                nm.cancel(notification.id)
            }
        }
    }
}
