package com.calvera.app.settings

import androidx.datastore.preferences.core.MutablePreferences

/** Writes the commercial flag only when it differs from the stored value. */
internal fun MutablePreferences.applyCommercial(commercial: Boolean) {
    // An absent key reads as null, which never equals commercial, so the first call always writes.
    if (get(Settings.commercialKey) != commercial) this[Settings.commercialKey] = commercial
}
