package com.calvera.app.settings

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.preference.PreferenceManager
import com.calvera.app.core.HomePromoStore
import com.calvera.onlinex.service.UpdateService
import dagger.Lazy
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class Settings(
    private val context: Context,
    remoteConfig: HomePromoStore,
    private val updateService: Lazy<UpdateService>,
) {
    /**
     * SupervisorJob keeps one failing collector from cancelling the others. The scope lives as
     * long as this instance.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Both jobs are lazy; they are started from the flows below.
    private val copyrightYearJob = scope.launch(start = CoroutineStart.LAZY) {
        // collectLatest writes each new remote year; a newer value cancels a write still in
        // progress.
        remoteConfig.stateFlow.map { it.copyrightYear }.collectLatest {
            setCopyrightYear(it)
        }
    }

    private val authUserInfoConfigJob = scope.launch(start = CoroutineStart.LAZY) {
        // mapNotNull drops emissions whose isUpdated is false, so only updated remote settings
        // overwrite the stored config.
        remoteConfig.stateFlow.mapNotNull { firebaseSettings ->
            if (firebaseSettings.isUpdated) {
                firebaseSettings.authUserInfoConfig
            } else null
        }.collectLatest {
            setAuthUserInfoConfig(it)
        }
    }

    /**
     * With SharingStarted.Eagerly and a null initial value, readers see null until the store is
     * first read, then the stored flag or false.
     */
    private val onlyWifiFlow =
        context.settingsDataStore.data.map {
            it[onlyWifiKey] ?: false
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            null
        )

    /**
     * The size is clamped on read: a stored 9 reads as 7, and a missing value reads as 2.
     */
    private val fontSizeFlow = context.settingsDataStore.data.map {
        coerceFontSize(it[fontSizeKey])
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        null)

    private val commercialFlow =
        context.settingsDataStore.data.map {
            it[commercialKey] ?: false
        }.catch {
            // a failed read ends the flow instead of failing the scope
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            null
        )

    private val favoriteLastTabFlow =
        context.settingsDataStore.data.map {
            // Reads as an empty string when no tab has been stored.
            it[favoriteLastTabKey] ?: ""
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            null
        )

    private val whatsNewCommercialFlow =
        context.settingsDataStore.data.map {
            it[whatsNewCommercialShownKey] ?: false
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            null
        )

    private val copyrightYearFlow =
        context.settingsDataStore.data.map {
            // Ties the remote sync to the first read of this flow. Later calls do nothing, because
            // start on a job that is already running returns false.
            copyrightYearJob.start()
            it[copyrightYearKey] ?: 2016
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            null
        )

    private val hintFavoritesFlow =
        context.settingsDataStore.data.map {
            it[hintFavoritesKey] ?: true
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            null
        )

    private val authUserInfoConfigFlow =
        context.settingsDataStore.data.map {
            authUserInfoConfigJob.start()
            // When nothing is stored yet, falls back to the remote store's current value.
            it[authUserInfoConfigKey] ?: remoteConfig.stateFlow.value.authUserInfoConfig
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            null
        )

    private val welcomeFlow =
        context.settingsDataStore.data.map {
            it[welcomeKey] ?: true
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            true
        )

    /**
     * Writing a generated id makes the store emit again, this time with the stored id, so later
     * emissions keep the same value.
     */
    private val installIdFlow =
        context.settingsDataStore.data.map {
            // With no install id stored yet, a random one is stored and emitted.
            it[installIdKey] ?: UUID.randomUUID().toString().also { installId ->
                context.settingsDataStore.edit { it[installIdKey] = installId }
            }
        }.catch {
            // a failed read ends the flow instead of failing the scope
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            null
        )

    /**
     * Writes the key behind welcomeFlow, so the welcome state follows this value.
     */
    suspend fun setOnboarding(value: Boolean) {
        context.settingsDataStore.edit {
            it[welcomeKey] = value
        }
    }

    /**
     * Only the authUserInfoConfig job calls this.
     */
    private suspend fun setAuthUserInfoConfig(value: String) {
        context.settingsDataStore.edit {
            it[authUserInfoConfigKey] = value
        }
    }

    suspend fun setCommercial(value: Boolean) {
        context.settingsDataStore.edit {
            it[commercialKey] = value
        }
    }

    suspend fun setWhatsNewCommercialShowed(value: Boolean) {
        context.settingsDataStore.edit {
            it[whatsNewCommercialShownKey] = value
        }
    }

    private suspend fun setCopyrightYear(value: Int) {
        context.settingsDataStore.edit {
            it[copyrightYearKey] = value
        }
    }

    fun favoriteLastTabFlow() = favoriteLastTabFlow

    /**
     * The read and the write run inside one edit transaction, so two toggles cannot both read the
     * same old value.
     */
    suspend fun toggleOnlyWifi() {
        context.settingsDataStore.edit {
            val oldValue = it[onlyWifiKey] ?: false
            it[onlyWifiKey] = !oldValue
        }
    }

    /**
     * A missing value falls back to 2, and anything outside 1..7 is clamped to that range.
     */
    private fun coerceFontSize(value: Int?): Int {
        return (value ?: 2).coerceIn(1..7)
    }

    fun fontSizeFlow() = fontSizeFlow

    /**
     * Clamps the old value before subtracting. From 1 it stores 0, which still reads back as 1
     * through coerceFontSize.
     */
    suspend fun decFontSize() {
        context.settingsDataStore.edit {
            val oldValue = coerceFontSize(it[fontSizeKey])
            it[fontSizeKey] = oldValue - 1
        }
    }

    /**
     * From 7 it stores 8, which reads back as 7, so the visible size stays within 1..7.
     */
    suspend fun incFontSize() {
        context.settingsDataStore.edit {
            val oldValue = coerceFontSize(it[fontSizeKey])
            it[fontSizeKey] = oldValue + 1
        }
    }

    /**
     * Each getter returns the same shared StateFlow instance, not a new flow.
     */
    fun onlyWifiFlow() = onlyWifiFlow

    fun commercialFlow() = commercialFlow

    fun authUserInfoConfigFlow() = authUserInfoConfigFlow

    fun hintFavoritesFlow() = hintFavoritesFlow

    fun copyrightYearFlow() = copyrightYearFlow

    fun welcomeFlow() = welcomeFlow

    fun whatsNewCommercialFlow() = whatsNewCommercialFlow

    fun installIdFlow() = installIdFlow

    /**
     * These names are the keys on disk. Migrated keys must match the names used in the old shared
     * preferences.
     */
    companion object {
        private val onlyWifiKey = booleanPreferencesKey("onlyWiFi")

        private val commercialKey = booleanPreferencesKey("isCommercial")

        private val welcomeKey = booleanPreferencesKey("need_show_welcome")

        private val hintFavoritesKey = booleanPreferencesKey("hintFavorites")
        private val fontSizeKey = intPreferencesKey("fontSize")
        private val copyrightYearKey = intPreferencesKey("copyrightYear")

        private val favoriteLastTabKey = stringPreferencesKey("favoriteLastTab")

        private val authUserInfoConfigKey = stringPreferencesKey("authUserInfoConfig")

        private val installIdKey = stringPreferencesKey("installID")

        private val whatsNewCommercialShownKey =
            booleanPreferencesKey("whats_new_commercial_showed")

        // Moves these keys out of the default shared preferences into the data store.
        fun createMigrations(context: Context): List<DataMigration<Preferences>> = listOf(
        SharedPreferencesMigration({
            // The lambda supplies the source preferences when the migration runs. Only these seven
            // keys are copied; isCommercial, authUserInfoConfig and installID are not.
            PreferenceManager.getDefaultSharedPreferences(context)
        }, setOf(
            onlyWifiKey.name,
            fontSizeKey.name,
            copyrightYearKey.name,
            welcomeKey.name,
            hintFavoritesKey.name,
            favoriteLastTabKey.name,
            whatsNewCommercialShownKey.name
        )))

    }
}
