/*
 * Sends Firebase Analytics events and user properties, reducing event and parameter names to
 * lowercase letters, digits and underscores of at most 40 characters and cutting parameter values
 * to 100 characters; initAnalytics does nothing.
 */
@file:JvmName("AnalyticsKt")

package com.calvera.app.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

fun initAnalytics(context: Context) {
}

fun logEvent(event: String, vararg params: Pair<String, String?>) {
    // With no params a null bundle is passed.
    if (params.isEmpty()) Firebase.analytics.logEvent(sanitizeEventName(event), null) else {
        Firebase.analytics.logEvent(sanitizeEventName(event), toBundle(params))
    }
}

fun setUserProperty(key: String, value: String?) {
    Firebase.analytics.setUserProperty(key, value)
}

/**
 * E.g. "Doc Open.v2!" becomes "doc open.v2!", then "doc_open_v2!", then "doc_open_v2".
 */
private fun sanitizeEventName(name: String): String {
    //at most 40 characters permitted to event name
    return name.lowercase()
        .replace(' ', '_')
        .replace('.', '_')
        .filter {
            it in 'a'..'z' || it in '0'..'9' || it == '_'
        }.take(40)
}

private fun toBundle(bundle: Array<out Pair<String, String?>>): Bundle {
    return Bundle().apply {
        // Keys that sanitize to the same name overwrite each other, the later one winning.
        bundle.forEach { (key, value) ->
            //100 characters max to value of an event
            putString(sanitizeEventName(key), value?.take(100))
        }
    }
}
