/*
 * Holds a boolean offline flag as a read-only StateFlow for the UI to observe: show raises it,
 * hide lowers it, and clearHistoryAndHide clears the repository history first.
 */
package com.calvera.app.main.ui.dialogs

import androidx.lifecycle.ViewModel
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class OfflineViewModel(private val online: Repository) : ViewModel() {
    fun clearHistoryAndHide() {
        online.clearHistory()
        mutableOffline.value = false
    }

    fun hide() {
        mutableOffline.value = false
    }

    fun show() {
        mutableOffline.value = true
    }

    private val mutableOffline = MutableStateFlow(false)
    /**
     * This property must be declared after mutableOffline, because property initializers run in
     * declaration order.
     */
    val offline = mutableOffline.asStateFlow()
}
