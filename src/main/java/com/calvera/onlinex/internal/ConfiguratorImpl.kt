/*
 * Keeps five preferences in onlinexDataStore and exposes each as a StateFlow that is shared
 * eagerly on the given scope. Three comma-joined code lists come in through flows. For each list,
 * a lazy collector job writes every value it receives through a setter, DataStore then emits, and
 * the list's mapping reads the value back into its state. Each list's mapping is also what starts
 * its collector, so writing begins only after DataStore delivers its first preferences. The
 * mappings for the cached set and the server URL push those values into DocumentApi on the IO
 * dispatcher.
 */
package com.calvera.onlinex.internal

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.onlinex.api.RecentSearchStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class ConfiguratorImpl(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val defaultRubrFilter: FilterDefaults,
    private val defaultRubrFullTree: FavoriteIds,
    private val defaultRubrMain: CodeSummaries,
    private val defaultServerUrl: String?,
    private val rubrFilterFlow: Flow<FilterDefaults>,
    private val rubrFullTreeFlow: Flow<FavoriteIds>,
    private val rubrMainFlow: Flow<CodeSummaries>
) : RecentSearchStore {
    // Collectors stay idle until the stored value is first read.
    private val rubrFilterCollectorJob = coroutineScope.launch(start = CoroutineStart.LAZY) {
        // Each value from the flow overwrites the stored list, so the flow's latest value replaces
        // any earlier direct setRubrFilter call.
        rubrFilterFlow.collect {
            setRubrFilter(it)
        }
    }

    private val rubrFullTreeCollectorJob = coroutineScope.launch(start = CoroutineStart.LAZY) {
        rubrFullTreeFlow.collect {
            setRubrFullTree(it)
        }
    }

    private val rubrMainCollectorJob = coroutineScope.launch(start = CoroutineStart.LAZY) {
        rubrMainFlow.collect {
            setRubrMain(it)
        }
    }

    /**
     * Job.start does nothing once the job has started, so calling it on every emission launches
     * the collector only the first time.
     */
    private val rubrFilterState: StateFlow<FilterDefaults> = context.onlinexDataStore.data
        .map { prefs ->
            rubrFilterCollectorJob.start()
            // A stored empty string reads back as an empty set, not the default; the
            // default applies only when the key is absent.
            prefs[rubrFilterKey]?.toRubrSet()?.let(::FilterDefaults) ?: defaultRubrFilter
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, defaultRubrFilter)

    private val rubrFullTreeState: StateFlow<FavoriteIds> = context.onlinexDataStore.data
        .map { prefs ->
            rubrFullTreeCollectorJob.start()
            prefs[rubrFullTreeKey]?.toRubrSet()?.let(::FavoriteIds) ?: defaultRubrFullTree
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, defaultRubrFullTree)

    private val rubrMainState: StateFlow<CodeSummaries> = context.onlinexDataStore.data
        .map { prefs ->
            rubrMainCollectorJob.start()
            // This list is split without toRubrSet, so order and repeats are kept: "b,a,b" gives
            // ["b","a","b"].
            prefs[rubrMainKey]?.split(",")?.let(::CodeSummaries) ?: defaultRubrMain
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, defaultRubrMain)

    /**
     * Eagerly, as the server URL below: every request waits for putCache and the session key, and
     * nothing else subscribes before the first request.
     */
    private val cacheCustomsState: StateFlow<Set<String>?> = context.onlinexDataStore.data
        .map { prefs ->
            (prefs[cacheCustomsKey] ?: setOf()).also {
                // The mapping runs on every DataStore emission, including edits to other keys, so
                // putCache receives the current set each time. A missing key sends an empty set.
                withContext(Dispatchers.IO) { DocumentApi.putCache(it) }
            }
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    private val serverUrlState : StateFlow<String?> = context.onlinexDataStore.data
        .map {
            (it[serverUrlKey]  ?: defaultServerUrl).also {
                // If there is no stored URL and the default is null, the state becomes null and
                // setSessionKey is skipped.
                if (it != null) {
                    withContext(Dispatchers.IO) { DocumentApi.setSessionKey(it) }
                }
            }
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    override fun observeRecent() = rubrFilterState

    override fun observeSuggestions() = rubrMainState

    override fun observeAll() = rubrFullTreeState

    internal suspend fun setRubrFilter(rubrFilter: FilterDefaults) {
        context.onlinexDataStore.edit {
            // Items are joined without escaping, so an item that contains a comma reads back as
            // two items. An empty collection stores "", which toRubrSet turns into the empty set.
            it[rubrFilterKey] = rubrFilter.items.joinToString(separator = ",")
        }
    }

    internal suspend fun setRubrFullTree(rubrFullTree: FavoriteIds) {
        context.onlinexDataStore.edit {
            it[rubrFullTreeKey] = rubrFullTree.items.joinToString(separator = ",")
        }
    }

    internal suspend fun setRubrMain(rubrMain: CodeSummaries) {
        context.onlinexDataStore.edit {
            it[rubrMainKey] = rubrMain.items.joinToString(separator = ",")
        }
    }

    override fun observeHistory() = cacheCustomsState

    /**
     * The whole set replaces the stored one, and it reaches DocumentApi.putCache through
     * cacheCustomsState, not from here.
     */
    override suspend fun setCacheCustoms(cacheCustoms: Set<String>) {
        context.onlinexDataStore.edit {
            it[cacheCustomsKey] = cacheCustoms
        }
    }

    override fun observeCount(): StateFlow<String?> = serverUrlState

    /**
     * The new URL reaches DocumentApi.setSessionKey only when serverUrlState's mapping sees the
     * updated preferences.
     */
    override suspend fun setServerUrl(serverUrl: String) {
        context.onlinexDataStore.edit {
            it[serverUrlKey] = serverUrl
        }
    }

    private companion object {
        /**
         * These names identify the stored entries, so renaming a key leaves earlier saved values
         * unread and the defaults apply again.
         */
        private val rubrFilterKey = stringPreferencesKey("rubrFilter")
        private val rubrFullTreeKey = stringPreferencesKey("rubrFullTree")
        private val rubrMainKey = stringPreferencesKey("rubrMain")
        private val cacheCustomsKey = stringSetPreferencesKey("cacheCustoms")
        private val serverUrlKey = stringPreferencesKey("serverUrl")

        /** The stored comma-joined codes as a set; the empty string is the empty set. */
        private fun String.toRubrSet(): Set<String> = if (isEmpty()) emptySet() else split(",").toSet()
    }
}
