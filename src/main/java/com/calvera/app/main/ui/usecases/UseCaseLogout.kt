/*
 * Logs the user out inside a coroutine on a fresh MainScope, so invoke returns the Job without
 * waiting for it. It turns off the commercial setting and may unsubscribe the FCM push token,
 * racing an auth-problem watcher that cancels that unsubscribe. It then clears the notification
 * subscription and main notifications, tells the auth-problem resolver to ignore, and requests a
 * server logout. Clearing the mobile binding is the last step.
 */
package com.calvera.app.main.ui.usecases

import android.content.Context
import com.calvera.app.bindings.online.AuthProblemResolver
import com.calvera.app.core.AppConfig
import com.calvera.app.notifications.PushServiceProviders
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.settings.Settings
import com.calvera.app.util.awaitFcmToken
import com.calvera.app.util.observeTokenChanges
import com.calvera.app.util.recordException
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class UseCaseLogout(
        private val settings: Settings,
        private val online: Repository,
        private val customization: AppConfig,
        private val auth: com.calvera.auth.repository.Repository,
        private val authProblemResolver: AuthProblemResolver,
        private val notificationSettings: NotificationSettings,
        val context: Context
) {

    private suspend fun unsubscribe() {
        // With no token, nothing is unsubscribed. On failure, it resumes observing token changes
        // and records the error.
        context.awaitFcmToken()?.let { pushToken ->
            online.pushServiceUnsubscribe(pushToken, PushServiceProviders.getFcmProvider())
                    .onFailure {
                        context.observeTokenChanges()
                        recordException(it)
                    }
        }
    }

    operator fun invoke() = MainScope().launch {
        settings.setCommercial(false)

        // A null value counts as unavailable, so the unsubscribe is skipped.
        if (notificationSettings.isChangesAvailable.value == true) {
            val unsubscribeJob = launch {
                unsubscribe()
            }
            // Stops unsubscribing as soon as an auth problem is reported
            val authProblemWatcher = launch {
                // Suspends until the first non-null auth-problem state.
                authProblemResolver.stateFlow.filterNotNull().first()
                unsubscribeJob.cancel()
            }

            try {
                unsubscribeJob.join()
            } catch (e: Exception) {
                context.observeTokenChanges()
                recordException(e)
            } finally {
                // A launched parent waits for its children, so the outer coroutine could not
                // finish while this watcher is still waiting.
                authProblemWatcher.cancel()
            }
        }

        notificationSettings.setChangesSubscriptionEnabled(null)
        // The returned Deferred is not awaited, so logout continues immediately.
        @Suppress("DeferredResultUnused")
        notificationSettings.cancelMainNotifications()

        authProblemResolver.ignore()
        // The logout result is likewise not awaited before the binding is cleared.
        @Suppress("DeferredResultUnused")
        online.logout(customization.getDefaultServer(), setOf())

        auth.clearMobileBinding()
    }

}
