/*
 * Handles a switch change and ignores the checked value. It opens the channel notification
 * settings for newsId only when isNewsNotificationsAvailable holds false, and it always asks the
 * view model to change control status afterwards.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.runtime.j2_2
import com.calvera.app.main.ui.navigation.Navigation

internal class NewsToggleHandler(
   private val navigation: Navigation,
   private val newsId: String,
   private val viewModel: PreferencesScreenViewModel,
   private val isNewsNotificationsAvailable: j2_2,
) : (Boolean) -> Unit {
   override fun invoke(checked: Boolean) {
      onToggle(checked)
   }

   private fun onToggle(checked: Boolean) {
      if (!(isNewsNotificationsAvailable.value as Boolean)) {
         navigation.settingsNavigator.openChannelNotificationSettings(newsId)
      }
      viewModel.changeControlStatus()
   }
}
