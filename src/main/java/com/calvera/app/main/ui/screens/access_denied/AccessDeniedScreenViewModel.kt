/*
 * Chooses which offer an access-denied screen shows and which browser link its main button opens.
 * The choice rests on the mode saved under "arg_access" and on counters in LeadGenerationSettings
 * that are read once at construction. The init block logs a shown event, calls the inc method for
 * the variant shown, and fixes the demo and evening flags from the mode.
 */
package com.calvera.app.main.ui.screens.access_denied

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.analytics.DialogAnalytics

import com.calvera.app.leadgeneration.LeadGenerationSettings
import com.calvera.app.main.ui.navigation.Destination.AccessDeniedMode
import com.calvera.app.main.ui.navigation.Destination.AccessDeniedMode.EVENING
import com.calvera.app.main.ui.navigation.Destination.AccessDeniedMode.MISSING
import com.calvera.app.main.ui.navigation.Destination.AccessDeniedMode.NEVER
import com.calvera.app.main.ui.navigation.Destination.AccessDeniedMode.WEEKEND
import com.calvera.onlinex.model.Action

import kotlinx.coroutines.launch

class AccessDeniedScreenViewModel(
    private val leadGenerationSettings: LeadGenerationSettings,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object

    /**
     * These settings values are copied once here, so later counter changes only take effect in a
     * new instance.
     */
    private val eveningCount = leadGenerationSettings.deniedPriceListCount.value
    private val eveningEnabled = leadGenerationSettings.deniedDemoAccessCount.value
    private val weekendCount = leadGenerationSettings.scheduledPriceListCount.value
    private val weekendEnabled = leadGenerationSettings.scheduledDemoAccessCount.value
    private val eveningLimit = leadGenerationSettings.deniedPriceListLimit.value
    private val weekendLimit = leadGenerationSettings.scheduledPriceListLimit.value

    /**
     * The price offer applies when the demo count is 0 and the price count is below its limit. For
     * example, demo 0, count 2 and limit 3 give true, while count 3 gives false.
     */
    private val canPurchase = eveningEnabled == 0 && eveningCount < eveningLimit
    /**
     * The same rule is applied to the scheduled counters.
     */
    private val canPurchaseSchedule = weekendEnabled == 0 && weekendCount < weekendLimit

    private val hasDemoAccess: Boolean
    private val hasEveningAccess: Boolean

    init {
        // This branch order matches trackShownEvent and primaryAction, so the logged events, the
        // inc call and the opened link all name the same variant. A null or non-MISSING mode
        // always takes a scheduled branch.
        viewModelScope.launch {
            if (mode == MISSING && isPurchaseOfferShown) {
                leadGenerationSettings.incDeniedPriceListCount()
                DialogAnalytics.logUnavailableDocPriceShown()
            } else if (mode == MISSING) {
                leadGenerationSettings.incDeniedDemoAccessCount()
                DialogAnalytics.logUnavailableDocDemoShown()
            } else if (isSchedulePurchaseOfferShown) {
                leadGenerationSettings.incScheduledPriceListCount()
                DialogAnalytics.logScheduledDocPriceShown()
            } else {
                leadGenerationSettings.incScheduledDemoAccessCount()
                DialogAnalytics.logScheduledDocDemoShown()
            }
        }

        // Both flags are vals assigned only here, so every branch must set both; MISSING and a
        // null mode fall to else and hide both.
        when (mode) {
            NEVER -> {
                hasEveningAccess = false
                hasDemoAccess = false
            }

            WEEKEND -> {
                hasEveningAccess = false
                hasDemoAccess = true
            }

            EVENING -> {
                hasEveningAccess = true
                hasDemoAccess = true
            }

            else -> {
                hasEveningAccess = false
                hasDemoAccess = false
            }
        }
    }

    /**
     * This property has no backing field and reads the saved state on each access, so the init
     * block can use it before this declaration.
     */
    val mode: AccessDeniedMode?
        get() = savedStateHandle.get<AccessDeniedMode>("arg_access")

    val isPurchaseOfferShown: Boolean
        get() = canPurchase

    val isSchedulePurchaseOfferShown: Boolean
        get() = canPurchaseSchedule

    val isDemoAccessShown: Boolean
        get() = hasDemoAccess

    val isEveningAccessShown: Boolean
        get() = hasEveningAccess

    private fun trackShownEvent() {
        when {
            mode == MISSING && canPurchase -> {
                DialogAnalytics.logUnavailableDocPriceTapped()
            }

            mode == MISSING ->
                DialogAnalytics.logUnavailableDocDemoTapped()

            canPurchaseSchedule ->
                DialogAnalytics.logScheduledDocPriceTapped()

            else ->
                DialogAnalytics.logScheduledDocDemoTapped()
        }
    }

    /**
     * Every read logs a tapped event through trackShownEvent, so read it only in response to a
     * tap.
     */
    val primaryAction: Action
        get() {
            trackShownEvent()

            // This selects the price page when the price offer applies and the demo-access page
            // otherwise; the medium parameter separates MISSING from the scheduled case.
            val url = when {
                mode == MISSING && canPurchase -> {
                    "https://www.vendor.example/about/purchase/price/?utm_source=app_od_android&utm_medium=denied&utm_campaign=price"
                }

                mode == MISSING -> {
                    "https://login.vendor.example/demo-access/?utm_source=app_od_android&utm_medium=denied&utm_campaign=demo-access"
                }

                canPurchaseSchedule -> {
                    "https://www.vendor.example/about/purchase/price/?utm_source=app_od_android&utm_medium=raspisanie&utm_campaign=price"
                }

                else -> {
                    "https://login.vendor.example/demo-access/?utm_source=app_od_android&utm_medium=raspisanie&utm_campaign=demo-access"
                }
            }

            return Action.ExternalAppAction(
                url,
                Action.AppType.BROWSER
            )
        }

    /**
     * This fixed link logs nothing, unlike primaryAction.
     */
    val scheduleAction: Action
        get() = Action.ExternalAppAction(
            "https://www.vendor.example/online/raspisaniemob/",
            Action.AppType.BROWSER
        )
}
