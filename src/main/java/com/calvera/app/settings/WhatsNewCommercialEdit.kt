/*
 * Stores the what's-new commercial shown flag, overwriting any earlier value.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.applyWhatsNewCommercialShowed(showed: Boolean) {
    this[Settings.whatsNewCommercialShownKey] = showed
}
