/*
 * Drives a home screen: it keeps a list of news items loaded for the current active scopes, a
 * dialog-visibility flag, a query saved across process death, and several settings flows passed
 * straight to the UI. Loading runs from three places: the init collector, which reloads whenever
 * ready scopes are emitted; load(), which may first subscribe to push notifications; and
 * retryLoadNewsBlock(). All three end in loadNewsBlock, which keeps earlier items when a new
 * request fails or returns nothing. Most UI callbacks log an analytics event and close the dialog.
 */
package com.calvera.app.main.ui.screens.main

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.core.AppConfig
import com.calvera.app.notifications.PushServiceProviders
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.settings.Settings
import com.calvera.app.util.awaitFcmToken
import com.calvera.app.util.logEvent
import com.calvera.news.retrofit.model.NewsListItem
import com.calvera.news.usecase.UseCaseStatefulActiveScopes
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import com.calvera.news.repository.Repository as NewsRepository
import com.calvera.onlinex.repository.Repository as OnlineRepository

class MainScreenViewModel(
    private val onlineRepository: OnlineRepository,
    private val newsRepository: NewsRepository,
    private val savedStateHandle: SavedStateHandle,
    private val useCaseStatefulActiveScopes: UseCaseStatefulActiveScopes,
    private val notificationSettings: NotificationSettings,
    customization: AppConfig,
    settings: Settings,
    private val context: Context,
): ViewModel() {

    val isLoginCustomizationEnabled = customization.hasNews()
    val isNewsCustomizationEnabled = customization.hasTutorials()

    val newsItems: MutableStateFlow<List<NewsListItem>> = MutableStateFlow(emptyList())

    /**
     * True only after a load has finished and there are still no items at all; the public flow
     * below is this same mutable object, so collectors can write to it too.
     */
    private val newsBlockEmpty = MutableStateFlow(false)
    val newsBlockEmptyFlow: MutableStateFlow<Boolean> = newsBlockEmpty

    private val dialogVisible = MutableStateFlow(false)
    val dialogVisibleFlow get() = dialogVisible

    /**
     * Backed by the SavedStateHandle key "query" with an empty default, so writes to that key show
     * up in this flow.
     */
    private val query = savedStateHandle.getStateFlow("query", "")
    val queryFlow = query

    private val notificationsEnabledState = notificationSettings.shouldRequestPermissionFlow
    val notificationsEnabledFlow = notificationsEnabledState

    private val loginRequiredState = settings.commercialFlow()
    val loginRequiredFlow = loginRequiredState

    private val pushSubscriptionState = settings.favoriteLastTabFlow()
    val pushSubscriptionFlow = pushSubscriptionState

    val useCaseStatefulActiveScopesFlow = useCaseStatefulActiveScopes

    init {
        viewModelScope.launch {
            // Emissions that are not ready or have null scopes are skipped, and collectLatest
            // cancels a running load when a newer scope list arrives, so only the latest scopes
            // update the items.
            useCaseStatefulActiveScopes.activeScopes.filter { it.isReady }.mapNotNull { it.scopes }.collectLatest {
                loadNewsBlock(it)
            }
        }
    }

    fun onHomeEventOpened() {
        HomePageEvents.trackPreferences()
        dialogVisible.value = false
    }

    fun onAccountClick() {
        logEvent("kmv_account_click")
    }

    fun onHomeEventTapped() {
        HomePageEvents.trackSocial()
        dialogVisible.value = false
    }

    fun onHomeEventDismiss() {
        HomePageEvents.trackAbout()
        dialogVisible.value = false
    }

    /**
     * Closes the dialog and returns a new SearchCard on every call.
     */
    fun createInfoDialogState(): TreeListQuery.SearchCard {
        HomePageEvents.trackSearchCard()
        dialogVisible.value = false

        return TreeListQuery.SearchCard()
    }

    fun getDefaultAction(): Action {
        dialogVisible.value = false
        return HomeTextbooksViewModel.action
    }

    fun onLoginInfoClick() {
        logEvent("kmv_login_info_click")
    }

    fun retryLoadNewsBlock() {
        // Retries only when the last load ended with no items; first() suspends until a ready
        // scope list with non-null scopes is available.
        if (newsBlockEmpty.value) {
            viewModelScope.launch {
                val activeScopes = useCaseStatefulActiveScopes.activeScopes.filter { it.isReady }
                    .mapNotNull { it.scopes }.first()
                loadNewsBlock(activeScopes)
            }
        }
    }

    fun currentQuery(): String = query.value

    fun fetchSavedQuery(): String {
        savedStateHandle["query"] = ""
        return query.value
    }

    suspend fun load() {
        // Push subscription is attempted only when the commercial flag is true, the
        // favorite-last-tab value is not true and the changes-availability state is still null; a
        // null token skips it, and a failed subscribe is only logged, so the news load below
        // always runs.
        if (loginRequiredState.value == true && (pushSubscriptionState.value as Any?) != true && notificationSettings.isChangesAvailable.value == null) {
            val token = context.awaitFcmToken()
            if (token != null) {
                val result = onlineRepository.pushServiceSubscribe(token, com.calvera.app.notifications.PushServiceProviders.getFcmProvider())
                if (result.isSuccess) {
                    notificationSettings.setChangesSubscriptionEnabled(true)
                } else {
                    val exception = result.exceptionOrNull()
                    Log.e("MainScreen", exception.toString())
                }
            }
        }

        // Suspends until the scope source reports ready with a non-null scope list, then takes
        // that single value.
        val activeScopes = useCaseStatefulActiveScopes
            .activeScopes
            .filter { it.isReady }
            .mapNotNull { it.scopes }
            .first()

        loadNewsBlock(activeScopes)
    }

    private suspend fun loadNewsBlock(activeScopes: List<String>) {
        // Cleared before the request so an earlier empty state is not shown while loading.
        newsBlockEmpty.value = false

        val result = newsRepository.getSystemStartBlock(activeScopes)

        if (result.isSuccess) {
            val nodes = result.getOrNull()?.data
            if (!nodes.isNullOrEmpty()) {
                newsItems.value = nodes // set news items only if there are some
            }
        }

        // Failures are logged, not thrown, so callers such as load() never see an exception from
        // here.
        result.exceptionOrNull()?.let {
            Log.e("CalveRa-App", "News block is not loaded", it)
        }

        // Update news block state based on news items availability.
        // Consider scenario when news items were loaded previously, but this time block is not loaded.
        // Previous items should be shown.
        newsBlockEmpty.value = newsItems.value.isEmpty()
    }

    /**
     * hideDialog, closeDialog, dismissDialog, onDialogHidden and onDialogDismissed each clear the
     * flag without logging any event.
     */
    fun hideDialog() {
        dialogVisible.value = false
    }

    fun closeDialog() {
        dialogVisible.value = false
    }

    fun dismissDialog() {
        dialogVisible.value = false
    }

    fun onDialogHidden() {
        dialogVisible.value = false
    }

    fun onDialogDismissed() {
        dialogVisible.value = false
    }

    /**
     * The only method that sets the dialog visible; every other dialog-related method clears the
     * flag.
     */
    fun showDialog() {
        HomePageEvents.trackMenuClick()
        dialogVisible.value = true
    }
}
