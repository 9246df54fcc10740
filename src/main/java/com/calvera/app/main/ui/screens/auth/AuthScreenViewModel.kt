/*
 * Runs a sign-in screen for a commercial account as a state machine that feeds itself. One
 * coroutine collects screenState, runs the step for each state (reading stored tokens, saving form
 * input, binding, authorizing, logging in to the online service) and writes the next state back
 * into mutableScreenState. States that return themselves end the chain, because StateFlow ignores
 * an equal value, until a UI handler such as onLoginClick or retry sets Submitting or Checking. A
 * second coroutine keeps an open Form in step with the field configuration from settings.
 * retryCounter is shared: the Failure branch spends it on automatic retries, and the auth, binding
 * and login steps set it to zero to stop them.
 */
package com.calvera.app.main.ui.screens.auth

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.core.AppConfig
import com.calvera.app.main.ui.usecases.UseCaseLogout
import com.calvera.app.notifications.PushServiceProviders
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.settings.Settings
import com.calvera.app.util.awaitFcmToken
import com.calvera.app.util.logEvent
import com.calvera.app.util.recordException
import com.calvera.auth.usecase.UseCaseAuthExponentialBackoff
import com.calvera.onlinex.repository.TokenInvalidException
import com.calvera.news.repository.Repository as NewsRepository
import com.calvera.auth.repository.Repository as AuthRepository
import com.calvera.onlinex.repository.Repository as OnlineRepository
import com.calvera.auth.model.Credentials
import com.calvera.auth.model.UserInfo
import formfields.DropDownFieldConfig
import formfields.Field2
import formfields.create
import formfields.FieldOptionsMapper
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Takes the repositories and settings that each step uses; in the shown code, context is used only
 * to fetch the FCM token after login.
 */
internal class AuthScreenViewModel(
    private val newsRepository: NewsRepository,
    private val auth: AuthRepository,
    private val online: OnlineRepository,
    savedStateHandle: SavedStateHandle,
    private val useCaseAuthExponentialBackoff: UseCaseAuthExponentialBackoff,
    private val customization: AppConfig,
    private val settings: Settings,
    private val useCaseLogout: UseCaseLogout,
    private val notificationSettings: NotificationSettings,
    val context: Context,
) : ViewModel() {
    /**
     * Stays false until a Form state has been handled, so the first Checking shows the form even
     * when user info is already stored, unless the account is already commercial.
     */
    private var formShown = false
    /**
     * The binding code, restored from the saved-state key "code", is read when createMobileBinding
     * runs, not when the ViewModel starts.
     */
    private val code = savedStateHandle.getStateFlow(
        "code", ""
    )
    private val mutableScreenState = MutableStateFlow<ScreenState>(ScreenState.Checking)
    val screenState = mutableScreenState.asStateFlow()
    /**
     * Parses the auth-field JSON from settings into form fields and drops configs for which
     * create() returns null; a failed parse gives an empty list. Eager sharing starts this at
     * construction, so value stays emptyList until the first JSON arrives.
     */
    private val fieldsFlow: StateFlow<List<Field2>> = settings.authUserInfoConfigFlow().filterNotNull().map { json ->
        val authFieldsConfig = FieldOptionsMapper.parseAuthFieldsConfig(json)
        authFieldsConfig?.userInfo?.mapNotNull { userInfoConf ->
            userInfoConf.create()
        }.orEmpty()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Counts the automatic retries left. Starting at 2, getAndDecrement in the Failure branch sees
     * 2 and then 1, which both go back to Checking; the third failure sees 0 and stays on Failure.
     * retry resets it to 2.
     */
    private val retryCounter = AtomicInteger(2)
    val notificationsEnabled = notificationSettings.isChangesAvailable
    /**
     * Whether the success screen may still ask for the notification permission: the settings'
     * request schedule, true once its next request date is due.
     */
    val isPermissionPending = notificationSettings.shouldRequestPermissionFlow

    init {
        viewModelScope.launch {
            // collectLatest cancels a step that is still suspended when an outside update, such as
            // onLoginClick, sets a new state.
            screenState.collectLatest { state ->
                mutableScreenState.value = when (state) {
                    ScreenState.Checking -> {
                        // These read the stored token and user info once, without subscribing;
                        // each pass through Checking takes the decision again.
                        val accessToken = auth.accessTokenFlow.firstOrNull()
                        val userInfo = auth.userInfoFlow.firstOrNull()
                        when {
                            // A true commercial flag wins. Otherwise, with stored user info after
                            // the form has been shown, a missing access token sends the flow to
                            // Binding first and an existing one to Authorizing. Every other case
                            // shows the form, with empty user info when none is stored.
                            settings.commercialFlow().filterNotNull().first() -> ScreenState.AlreadyCommercial(false)
                            userInfo != null && formShown -> if (accessToken == null) ScreenState.Binding(
                                userInfo
                            )
                            else ScreenState.Authorizing(accessToken)
                            else -> ScreenState.Form(userInfo ?: UserInfo(mapOf()), fieldsFlow.value)
                        }
                    }
                    is ScreenState.Submitting -> {
                        // Once the input is saved, Checking runs again and, because formShown is
                        // now true, goes on to Binding or Authorizing.
                        sendUserInfo(state.userInfo)
                        ScreenState.Checking
                    }
                    is ScreenState.Binding -> createMobileBinding(state.userInfo).fold(
                        { ScreenState.Checking },
                        { ScreenState.Failure(it) }
                    )
                    is ScreenState.Authorizing -> auth(state.accessToken).fold(
                        { ScreenState.Connecting(state.accessToken, it) },
                        { ScreenState.Failure(it) }
                    )
                    is ScreenState.Connecting -> connect(state.accessToken, state.onlineInfo).fold(
                        {
                            // The news scopes come from the drop-down answers in the stored user
                            // info, looked up against the current field config.
                            val fields = fieldsFlow.value
                            val userInfo = auth.userInfoFlow.firstOrNull()
                            ScreenState.Success(mapDropDownItems(userInfo, fields))
                        },
                        { ScreenState.Failure(it) }
                    )
                    is ScreenState.Failure -> {
                        recordException(state.throwable)
                        // Any failure clears the commercial flag before deciding whether to retry.
                        settings.setCommercial(false)
                        // Retry automatically while attempts remain, otherwise keep showing the failure
                        if (retryCounter.getAndDecrement() > 0) ScreenState.Checking else state
                    }
                    is ScreenState.Success -> {
                        settings.setCommercial(true)
                        // Only a non-empty scope list replaces the news selection, and the news
                        // promo is switched off at the same time.
                        if(!state.newsScopes.isEmpty()) {
                            newsRepository.setSelectedScopes(state.newsScopes.toSet())
                            newsRepository.setNewsPromoEnabled(false)
                        }
                        // Returning the same state leaves the StateFlow unchanged, so the
                        // collector stops here.
                        state
                    }
                    is ScreenState.Form -> {
                        // From now on, Checking with stored user info skips the form.
                        formShown = true
                        state
                    }
                    else -> mutableScreenState.value
                }
            }
        }
        viewModelScope.launch {
            // When the field config changes while a Form is open, answers for fields that no
            // longer exist are dropped and the form gets the new field list; in any other state,
            // nothing is changed.
            fieldsFlow.collectLatest { fields ->
                val fieldIds = fields.map { it.id }.toSet()
                if (screenState.value is ScreenState.Form) {
                    val state = screenState.value as ScreenState.Form
                    val filteredUserInfo = state.userInfo.fields.filter { (key, _) ->
                        key in fieldIds
                    }
                    mutableScreenState.value = ScreenState.Form(UserInfo(filteredUserInfo), fields)
                }
            }
        }
    }

    private suspend fun auth(accessToken: String): Result<Credentials> =
        useCaseAuthExponentialBackoff.invoke(accessToken).apply {
            // A failed authentication sets the counter to zero, so the Failure branch shows the
            // error at once instead of retrying.
            if (isFailure) retryCounter.set(0)
        }

    /**
     * Logs in to the online service with the fetched credentials, the access token and the default
     * server.
     */
    private suspend fun connect(
        accessToken: String,
        credentials: Credentials,
    ): Result<Unit> = online.login(
        credentials.login,
        credentials.password,
        setOf(accessToken),
        customization.getDefaultServer(),
        emptySet()
    )
        .onFailure {
            // An invalid token deletes the stored auth for this login but keeps the retry budget,
            // so the next Checking can start again. Any other error stops the retries.
            if (it is TokenInvalidException) {
                auth.deleteAuth(credentials.login)
            } else retryCounter.set(0)
        }
        .onSuccess {
            // After a successful login, the stored auth for this login is deleted.
            auth.deleteAuth(credentials.login)
            // The push subscription runs in its own coroutine, so Success does not wait for the
            // FCM token; without a token it does nothing.
            viewModelScope.launch {
                val token = context.awaitFcmToken() ?: return@launch
                online.pushServiceSubscribe(
                    token, PushServiceProviders.getFcmProvider()
                ).onSuccess {
                    notificationSettings.setChangesSubscriptionEnabled(true)
                }
            }
        }

    private suspend fun createMobileBinding(userInfo: UserInfo): Result<String?> {
        // A failed binding stops the automatic retries.
        return auth.createMobileBinding(
            code.value, userInfo
        ).apply { if (isFailure) retryCounter.set(0) }
    }

    private suspend fun sendUserInfo(userInfo: UserInfo) {
        auth.setUserInfo(userInfo)
    }

    /**
     * Returns the news scopes of the last drop-down answer, in user-info order, whose chosen item
     * has any. For example, specialization picks an item with [a, b] and region then picks one
     * with [c]: the result is [c]. It returns an empty list when there is no such answer or no
     * user info.
     */
    private fun mapDropDownItems(userInfo: UserInfo?, fields: List<Field2>): List<String> {
        var selectedScopes = listOf<String>()
        val fieldsMap = fields.associateBy { it.id }

        userInfo?.fields?.forEach { (fieldId, selectedValue) ->
            val configField = fieldsMap[fieldId]

            if (configField is DropDownFieldConfig) {
                val selectedItem = configField.list.associateBy { it.id }[selectedValue]

                selectedItem?.let { item ->
                    if (item.newsScopes.isNotEmpty()) {
                        selectedScopes = item.newsScopes
                    }
                }
            }
        }

        return selectedScopes
    }

    /**
     * This only logs, and only on the already-commercial screen.
     */
    fun onContinueClick() {
        if (screenState.value is ScreenState.AlreadyCommercial) {
            logEvent("auth_screen_continue_click")
        }
    }

    fun onLogoutCancelClick() {
        val state = screenState.value
        if (state is ScreenState.AlreadyCommercial) {
            logEvent("auth_screen_logout_cancel_click")
            mutableScreenState.update { state.copy(promptLogout = false) }
        }
    }

    fun onLogoutClick() {
        val state = screenState.value
        if (state is ScreenState.AlreadyCommercial) {
            logEvent("auth_screen_logout_click")
            mutableScreenState.update { state.copy(promptLogout = true) }
        }
    }

    /**
     * Hides the logout prompt before logging out.
     */
    fun onLogoutConfirmClick() {
        val state = screenState.value
        if (state is ScreenState.AlreadyCommercial) {
            logEvent("auth_screen_logout_confirm_click")
            mutableScreenState.update { state.copy(promptLogout = false) }
            useCaseLogout()
        }
    }

    fun onRetryClick() = retry(true)

    fun onLoginClick() {
        // The analytics event sends the specialization value as it is; every other field is
        // reported only as "empty" or "not_empty". In any state other than Form, nothing changes.
        mutableScreenState.update {
            if (it is ScreenState.Form) {
                logEvent(
                    "kmv_auth_login_click",
                    *it.userInfo.fields.map { field ->
                        field.key to if (field.key == "specialization") field.value else if (field.value.isEmpty())
                            "empty"
                        else "not_empty"
                    }.toTypedArray()
                )
                ScreenState.Submitting(it.userInfo)
            } else {
                it
            }
        }
    }

    fun onSuccessClick() {
        if (screenState.value is ScreenState.Success) {
            logEvent("kmv_auth_successful")
            viewModelScope.launch {
                settings.setWhatsNewCommercialShowed(true)
            }
        }
    }

    fun onScreenLogoutClick() {
        when (screenState.value) {
            is ScreenState.Form -> {
                logEvent("kmv_form_screen_logout_click")
                useCaseLogout()
            }
            is ScreenState.Failure -> {
                logEvent("kmv_error_screen_logout_click")
                useCaseLogout()
            }
            else -> {}
        }
    }

    /**
     * Restarts from Checking only when the screen shows a Failure, with a full retry budget of 2;
     * in any other state, nothing changes.
     */
    fun retry(fromClick: Boolean = false) {
        mutableScreenState.update {
            if (it is ScreenState.Failure) {
                if (fromClick) logEvent("auth_screen_retry_click")
                retryCounter.set(2)
                ScreenState.Checking
            } else {
                it
            }
        }
    }

    /**
     * Replaces the form answers while keeping the current field list; in any state other than
     * Form, this is ignored.
     */
    fun updateUserInfo(userInfo: UserInfo) {
        mutableScreenState.update {
            if (it is ScreenState.Form) {
                ScreenState.Form(userInfo, fieldsFlow.value)
            } else {
                it
            }
        }
    }

    companion object
}
