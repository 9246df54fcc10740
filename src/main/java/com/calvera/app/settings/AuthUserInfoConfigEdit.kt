/*
 * Stores the auth user info config string under its preferences key, replacing any earlier value.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.MutablePreferences

fun applyAuthUserInfoConfig(prefs: MutablePreferences, authUserInfoConfig: String) {
    prefs[Settings.authUserInfoConfigKey] = authUserInfoConfig
}
