package com.calvera.app.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.settings.Settings

/*
 * Отдельный Worker, который удаляет текущий FCM-токен.
 */
class TokenDeleteWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val settings: Settings,
    private val notificationSettings: NotificationSettings,
) : CoroutineWorker(context, params) {

    /**
     * Work continues only when the commercial flag is exactly false, while null or true ends it as
     * success.
     */
    override suspend fun doWork(): Result {
        //skip if account was not commercial on deletion planning
        if (settings.commercialFlow().value != false) {
            return Result.success()
        }

        var success = true

        try {
            deleteCurrentFcmToken(context)
        } catch (e: Exception) {
            success = false
            recordException(Throwable("Failed to delete token", e))
        }

        // Notifications are cancelled even when deleting the token failed.
        notificationSettings.cancelMainNotifications()

        // A retry runs the whole work again, including the cancel.
        return if (success) Result.success() else Result.retry() //prevent success for falling FCM request
    }

}
