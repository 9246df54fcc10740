package com.calvera.app.util

import android.os.Bundle

/**
 * Get value for the given key, matching the stored key case-insensitively if [ignoreCase] is set
 *
 * @param key
 * @param ignoreCase
 */
fun Bundle.getBundleValueIgnoreCase(key: String, ignoreCase: Boolean): Any? {
    // The first key in iteration order wins when several differ only by case, and with no match
    // the exact key is used.
    val matchedKey = keySet()?.firstOrNull { it.equals(key, ignoreCase) }
    return get(matchedKey ?: key)
}
