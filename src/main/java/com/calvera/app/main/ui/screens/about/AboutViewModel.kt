package com.calvera.app.main.ui.screens.about

import androidx.lifecycle.ViewModel
import com.calvera.app.core.AppConfig
import com.calvera.app.core.HomePromoStore
import com.calvera.app.main.ui.navigation.Social
import com.calvera.app.settings.Settings
import com.calvera.app.util.FeedbackEmailBuilder
import com.calvera.onlinex.model.Action
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.StateFlow

/**
 * The about screen's texts and actions.
 * Arguments as AppComponent passes them (SwitchingProvider case 0, l2.d): Settings, the
 * customization (SessionStore there), the feedback mail builder (AppEnvironment there) and the
 * remote config store (RemoteConfig there).
 */
class AboutViewModel(
    settings: Settings,
    private val customization: AppConfig,
    private val feedbackEmail: FeedbackEmailBuilder,
    private val remoteConfig: HomePromoStore,
) : ViewModel() {
    /**
     * The year the disclaimer line shows: the copyright year setting; null until read.
     */
    val state: StateFlow<Int?> = settings.copyrightYearFlow()

    val title: String = customization.getAboutAppName()

    val description: String = customization.getAboutBody()

    /**
     * The customization overrides in force, empty without any; the screen shows the text
     * only when it is not empty and opens the customization app on a tap.
     */
    val webSiteUrl: String = customization.toDebugString()

    fun onPrivacySelected(): Action =
        Action.ExternalAppAction(remoteConfig.stateFlow.value.privacyUrl, Action.AppType.BROWSER)

    fun onFeedbackEmailSelected(): Action =
        Action.ExternalAppAction(feedbackEmail.getMailtoUri(), Action.AppType.EMAIL_COMPOSER)

    fun onWebSiteSelected(): Action =
        Action.ExternalAppAction(remoteConfig.stateFlow.value.appWebsite, Action.AppType.BROWSER)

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
