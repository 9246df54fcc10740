/*
 * Exposes preference and notification settings as flows and changes the server-side push
 * subscription through the Repository. opPushRequest rebuilds a PushRequest from the FCM token
 * whenever either notification channel flow emits. It is shared eagerly in viewModelScope, so
 * changeControlStatus can read it synchronously. changeControlStatus uses the current control and
 * subscription values to choose between subscribe and unsubscribe, runs the call through
 * OperationLauncher, and updates the local subscription flag only on success. checkPushService is
 * a suspend call that brings the server state into line with that local flag.
 */
package com.calvera.app.main.ui.screens.preferences

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.core.AppConfig
import com.calvera.app.main.ui.operations.DisabledOperation
import com.calvera.app.main.ui.operations.HiddenOperation
import com.calvera.app.main.ui.operations.OperationLauncher
import com.calvera.app.main.ui.operations.PushRequest
import com.calvera.app.notifications.PushServiceProviders
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.settings.Settings
import com.calvera.app.util.awaitFcmToken
import com.calvera.app.util.recordException
import com.calvera.online.retrofit.model.PushSubscriptionStatus
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PreferencesScreenViewModel(
    private val settings: Settings,
    private val customization: AppConfig,
    private val online: Repository,
    private val notificationSettings: NotificationSettings,
    val context: Context,
    private val operationLauncher: OperationLauncher,
) : ViewModel()
{
    val onlyWifi: StateFlow<Boolean?> = settings.onlyWifiFlow()

    val pushEnabled: StateFlow<Boolean?> = settings.commercialFlow()
    val operationStatus = operationLauncher.stateFlow

    val notificationsEnabled: StateFlow<Boolean?> = notificationSettings.changesChannelFlow
    val controlEnabled: StateFlow<Boolean> = notificationSettings.mainChannelFlow
    /**
     * This flag is what changeControlStatus and checkPushService treat as the locally recorded
     * subscription state.
     */
    val subscriptionEnabled: StateFlow<Boolean?> = notificationSettings.isChangesAvailable

    // Rebuilt whenever either channel setting changes; null while no push token is available
    private val opPushRequest: StateFlow<PushRequest?> =
        combine(notificationSettings.mainChannelFlow, notificationSettings.isChangesAvailable) { _, _ ->
            context.awaitFcmToken()?.let {
                // Until the first combined emission has resolved a token, the value stays at its
                // null initial value, and changeControlStatus does nothing.
                PushRequest(
                    it,
                    PushServiceProviders.getFcmProvider()
                )
            }
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = null
            )

    /**
     * Both the channel support and the news configuration must hold. Nothing is cached, so each
     * access re-evaluates them.
     */
    val isPushAvailable: Boolean
        get() = notificationSettings.isChannelsSupported() && customization.hasNews()

    /**
     * Flips the subscription. For example, with control on, a request ready and
     * subscriptionEnabled false or null, it subscribes under DisabledOperation. With
     * subscriptionEnabled true, it unsubscribes under HiddenOperation.
     */
    fun changeControlStatus()
    {
        if (!controlEnabled.value) {
            return
        }

        val request = opPushRequest.value ?: return

        // Using != true means a null flag counts as unsubscribed and leads to a subscribe.
        if (subscriptionEnabled.value != true)
        {
            operationLauncher.launchOperation(viewModelScope, DisabledOperation.INSTANCE, request)
            {
                // The block receives the request that was passed to launchOperation, and it is
                // cast back to read the token and provider.
                online.pushServiceSubscribe((it as PushRequest).token, it.provider)
                    .onSuccess {
                        // The flag changes only when the call succeeds. A failure is recorded and
                        // leaves the flag as it was, so the next call tries the same direction
                        // again.
                        notificationSettings.setChangesSubscriptionEnabled(true)
                    }.onFailure { throwable ->
                        recordException(throwable)
                    }
            }
        } else
        {
            operationLauncher.launchOperation(viewModelScope, HiddenOperation.INSTANCE, request)
            {
                online.pushServiceUnsubscribe((it as PushRequest).token, it.provider)
                    .onSuccess {
                        notificationSettings.setChangesSubscriptionEnabled(false)
                    }.onFailure { throwable ->
                        recordException(throwable)
                    }
            }
        }
    }

    /**
     * Compares the server status with the local flag. An ACTIVE server status with the local flag
     * not true leads to an unsubscribe. A non-ACTIVE status, including missing attributes, with
     * the local flag true leads to a subscribe. In every other case nothing is sent. Results of
     * these calls are ignored, and a failed status query does nothing.
     */
    suspend fun checkPushService()
    {
        if (pushEnabled.value != true) {
            return
        }

        // The token is awaited directly here instead of being read from opPushRequest, so this
        // check does not depend on that flow having emitted.
        val token = context.awaitFcmToken() ?: return
        online.pushServiceState(token, PushServiceProviders.getFcmProvider()).onSuccess { subscription ->
            if (subscription.attributes?.subscriptionStatus == PushSubscriptionStatus.ACTIVE &&
                subscriptionEnabled.value != true
            )
            {
                online.pushServiceUnsubscribe(token, PushServiceProviders.getFcmProvider())
            } else if (subscription.attributes?.subscriptionStatus != PushSubscriptionStatus.ACTIVE &&
                subscriptionEnabled.value == true
            )
            {
                online.pushServiceSubscribe(token, PushServiceProviders.getFcmProvider())
            }
        }
    }

    fun reconnect()
    {
        // Only delegates to the repository. No local state changes here.
        online.clearHistoryHints()
    }

    fun toggleOnlyWifi()
    {
        // The call is launched in viewModelScope, so it returns immediately and the toggle is
        // cancelled if the view model is cleared.
        viewModelScope.launch {
            settings.toggleOnlyWifi()
        }
    }
}
