/*
 * Exposes the settings welcome flow to the UI and records the user's onboarding choice: logShown
 * only tracks an event, dismiss only turns the onboarding setting off, and skip does both.
 */
package com.calvera.app.main.ui.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.settings.Settings
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.launch

class OnboardingViewModel(private val settings: Settings) : ViewModel() {
    fun dismiss() {
        viewModelScope.launch {
            settings.setOnboarding(false)
        }
    }

    /**
     * Read straight from Settings once, when the view model is built.
     */
    val settingsFlow = settings.welcomeFlow()

    fun logShown() {
        HomePageEvents.trackOnboardingDialogTapped(HomePageEvents.WelcomeChoiceType.SHOW)
    }

    fun skip() {
        viewModelScope.launch {
            // Inside the coroutine, the skip event is tracked before the setting is written.
            HomePageEvents.trackOnboardingDialogTapped(HomePageEvents.WelcomeChoiceType.SKIP)
            settings.setOnboarding(false)
        }
    }

}
