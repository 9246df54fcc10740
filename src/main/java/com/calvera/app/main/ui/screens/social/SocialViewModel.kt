package com.calvera.app.main.ui.screens.social

import androidx.lifecycle.ViewModel
import com.calvera.app.core.AppConfig
import com.calvera.app.main.ui.navigation.Social
import com.calvera.app.settings.Settings
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.StateFlow

/**
 * The social screen's texts and link handler. Arguments as AppComponent passes them
 * (SwitchingProvider case 46, u2.c): Settings and the customization (SessionStore there).
 */
class SocialViewModel(
    settings: Settings,
    private val customization: AppConfig,
) : ViewModel() {
    /**
     * The app name of the customization, shown under the illustration.
     */
    val label: String = customization.getAboutAppName()

    /**
     * The number the footer line shows: the copyright year setting; null until read.
     */
    val count: StateFlow<Int?> = settings.copyrightYearFlow()

    /**
     * Logs the link and hands the network on to the navigation. With the customization's
     * crash_on_social_network_click flag set it throws instead, to test crash reporting.
     */
    fun onSocialSelected(social: Social): Social {
        HomePageEvents.trackSocialNetworkLink(social.url)
        if (customization.crashOnSocialNetworkClick()) {
            throw RuntimeException("Test crash on social network click")
        }
        return social
    }
}
