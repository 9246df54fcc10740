package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the package
 * registry does not serve. It reaches no server: fetches succeed without changing anything, and
 * every key reads as the library's static default ("", 0, false), so the app keeps its built-in
 * values. Only the members that util/RemoteConfigKt.kt calls are here.
 */
class FirebaseRemoteConfig private constructor() {

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getBoolean(key: String): Boolean = false

    fun getLong(key: String): Long = 0L

    // Defaults given as a map (setDefaultsAsync below); a key without one reads as "".
    private val defaults = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun getString(key: String): String = defaults[key]?.toString() ?: ""

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> =
        Tasks.forResult(null)

    fun setDefaultsAsync(resourceId: Int): Task<Void?> = Tasks.forResult(null)

    /** As the library's: [defaults] replace the defaults set before. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        this.defaults.putAll(defaults)
        return Tasks.forResult(null)
    }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
        // No server, so no update ever arrives.
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class ConfigUpdate(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}

class FirebaseRemoteConfigException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { UNKNOWN }
}
