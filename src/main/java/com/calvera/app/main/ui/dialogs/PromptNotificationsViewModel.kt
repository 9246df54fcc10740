/*
 * Holds a show or hide flag for a notifications prompt: show sets it, and dismiss clears it only
 * after scheduling the next request.
 */
package com.calvera.app.main.ui.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.settings.NotificationSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PromptNotificationsViewModel(
    private val notificationSettings: NotificationSettings
) : ViewModel() {

    private val state = MutableStateFlow(false)

    val uiState = state.asStateFlow()

    fun dismiss() {
        // The flag is cleared inside the launched coroutine, after scheduleNextRequest returns.
        viewModelScope.launch {
            notificationSettings.scheduleNextRequest()
            state.value = false
        }
    }

    fun show() {
        state.value = true
    }
}
