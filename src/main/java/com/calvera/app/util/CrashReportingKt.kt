/*
 * Thin wrappers around the FirebaseCrashlytics singleton that turn on collection, record
 * exceptions and attach custom keys and a user identifier. forceCrash throws every time it is
 * called. logScreenView flattens an optional Bundle into string pairs and passes them to logEvent.
 */
package com.calvera.app.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun forceCrash() {
    throw RuntimeException("crashTest1")
}

fun initCrashlytics(context: Context) {
}

fun enableCrashlyticsCollection(context: Context) {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
}

fun recordException(t: Throwable) {
    FirebaseCrashlytics.getInstance().recordException(t)
}

fun logScreenView(screenName: String, bundle: Bundle?) {
    logEvent(
        "screen_view",
        *buildList {
            add("screen_name" to screenName)
            // Each bundle key becomes an "arg_"-prefixed pair holding the value's toString, so key
            // "id" with value 7 gives ("arg_id", "7"); a null bundle sends only screen_name.
            bundle?.keySet()?.forEach { key ->
                add("arg_$key" to bundle[key].toString())
            }
        }.toTypedArray()
    )
}

fun setCustomKey(key: String, value: Any) {
    // A smart cast picks the matching typed Crashlytics overload; any other type is stored as its
    // toString.
    when (value) {
        is Int -> FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        is String -> FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        is Long -> FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        is Float -> FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        is Double -> FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        is Boolean -> FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        else -> FirebaseCrashlytics.getInstance().setCustomKey(key, value.toString())
    }
}

fun setUserIdentifier(uuid: String) {
    // An empty identifier is ignored, so no setUserId call is made for it.
    if (uuid.isNotEmpty()) FirebaseCrashlytics.getInstance().setUserId(uuid)
}
