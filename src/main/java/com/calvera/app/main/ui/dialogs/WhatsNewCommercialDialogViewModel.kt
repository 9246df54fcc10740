package com.calvera.app.main.ui.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.core.MigrationState
import com.calvera.app.settings.Settings
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class WhatsNewCommercialDialogViewModel(
    private val settings: Settings,
    private val applicationSession: MigrationState
) : ViewModel() {

    private val commercialFlow = settings.commercialFlow()
    private val whatsNewCommercialFlow = settings.whatsNewCommercialFlow()
    private val welcomeFlow = settings.welcomeFlow()

    // Read once when the view model is created
    private val isCommercial = applicationSession.isThresholdCrossed()

    /**
     * Only true when commercialFlow is exactly true, whatsNewCommercialFlow is not true (null counts
     * as not seen), welcomeFlow is false and the session is commercial. Starts as false and stays
     * false until all three settings flows have emitted.
     */
    val isNeedToShow: StateFlow<Boolean> =
        combine(
            commercialFlow,
            whatsNewCommercialFlow,
            welcomeFlow
        ) { commercialVersion, seenWhatsNew, hadProfi ->
            commercialVersion == true && seenWhatsNew != true && !hadProfi && isCommercial
        }.stateIn(viewModelScope, SharingStarted.Lazily, false)
}
