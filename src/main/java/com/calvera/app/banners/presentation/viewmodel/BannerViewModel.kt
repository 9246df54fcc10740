/*
 * Shows one banner for a target page. The controller's banner flow is mapped into BannerData and
 * hidden unless the commercial flow is false; each change resets the shown screen to the first
 * message. The UI observes state, which pairs the current screen with a pending external action;
 * clicks either navigate or close in place, or park an external action until the UI reports it
 * handled.
 */
package com.calvera.app.banners.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.banners.presentation.add_ins.BannerControllerFactory
import com.calvera.app.settings.Settings
import com.calvera.app.util.FeedbackEmailBuilder
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class BannerViewModel(
    bannerControllerFactory: BannerControllerFactory,
    settings: Settings,
    val feedbackEmail: FeedbackEmailBuilder,
    targetPage: String,
) : ViewModel() {
    private val bannerController = bannerControllerFactory.create(viewModelScope, targetPage)
    private val bannerDataState = MutableStateFlow<BannerData?>(null)

    // The banner is only exposed while the settings flag is false.
    private val bannerData: StateFlow<BannerData?> =
        bannerDataState.combine(settings.commercialFlow()) { banner, commercial -> banner.takeIf { commercial == false } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Screen currently shown; null with no banner or after selecting an unknown screen.
     */
    private val currentMessage = MutableStateFlow<BannerDataMessage?>(null)

    /**
     * External action awaiting the UI; cleared by onActionHandled and onDismiss.
     */
    private val pendingAction = MutableStateFlow<BannerExternalAction?>(null)

    /**
     * Starts on the first subscriber and never stops; until then it holds (null, null).
     */
    val state: StateFlow<BannerState> = currentMessage.combine(pendingAction) { message, action ->
        BannerState(message, action)
    }.stateIn(viewModelScope, SharingStarted.Lazily, BannerState(null, null))

    init {
        // Mapped with the package's own name, which becomes every message's name.
        bannerController.getBannerFlow().onEach { bannerDataState.value = it?.let { it.toBannerData(it.name) } }
            .launchIn(viewModelScope)
        // bannerData is eager, so this runs without observers; any change, including the
        // commercial flag hiding the banner, resets the screen to the first message or null.
        bannerData.onEach {
            if (it != null) {
                HomePageEvents.trackShowBanner(it.name, targetPage)
            }
            currentMessage.value = it?.messages?.get(it.firstMessageId)
        }.launchIn(viewModelScope)
    }

    /**
     * Does nothing with no screen shown. The action runs before snoozing, so a close button with
     * snooze on dismisses, then snoozes the same banner name.
     */
    fun onButtonClick(fromButton: BannerButton) {
        currentMessage.value?.apply {
            logAction(name, fromButton.action.type)
            when (val action = fromButton.action) {
                is BannerInternalAction -> handleNavigationAction(action)
                is BannerExternalAction -> setPendingAction(action)
            }
            if (fromButton.snoozeObj.enabled) snooze(name, fromButton.snoozeObj)
        }
    }

    /**
     * Clears the pending action even when no banner is visible.
     */
    fun onDismiss() {
        bannerData.value?.let {
            bannerController.dismissBanner(it.name)
        }
        pendingAction.value = null
    }

    fun refreshBanners() {
        bannerController.refresh()
    }

    /**
     * The UI performed the pending external action; clearing it lets the same action come again.
     */
    fun onActionHandled() {
        pendingAction.value = null
    }

    private fun handleNavigationAction(action: BannerInternalAction) = when (action) {
        is CloseAction -> closeBanner()
        is BannerNextScreenAction -> selectMessage(action.nextMessageName)
    }

    private fun closeBanner() {
        // The message name equals the banner name, as set by the mapper.
        currentMessage.value?.let {
            bannerController.dismissBanner(it.name)
        }
    }

    private fun selectMessage(messageName: String) {
        // An unknown name sets currentMessage to null instead of keeping the old screen.
        currentMessage.value = bannerData.value?.messages?.get(messageName)
    }

    private fun setPendingAction(action: BannerExternalAction) {
        pendingAction.value = action
    }

    private fun logAction(id: String, type: String) {
        Log.i("CPBanner", "action: id=$id type=$type")
    }

    /**
     * Only the duration is used; onButtonClick has already checked the enabled flag.
     */
    private fun snooze(name: String, info: SnoozeInfo) = bannerController.snoozeBanner(name, info.timeMs)
}
