/*
 * Passed as a (Boolean) -> Unit callback; whatever Boolean it receives, it opens channel
 * notification settings with the stored help text.
 */
package com.calvera.app.main.ui.screens.preferences

import com.calvera.app.main.ui.navigation.Navigation

internal class HelpToggleAction(private val navigation: Navigation, private val helpText: String) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        navigation.openChannelNotificationSettings(helpText)
    }
}
