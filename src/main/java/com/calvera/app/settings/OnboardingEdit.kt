/*
 * Stores the onboarding flag under the welcome key, overwriting earlier values.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyOnboarding(isOnboarding: Boolean) {
    this[Settings.welcomeKey] = isOnboarding
}
