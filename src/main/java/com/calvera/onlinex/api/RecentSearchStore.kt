/*
 * Exposes search-related values as StateFlows, each holding a current value readers can take at
 * once, and accepts a server URL and a set of strings through suspend setters.
 */
package com.calvera.onlinex.api

import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import kotlinx.coroutines.flow.StateFlow

interface RecentSearchStore {

    fun observeAll(): StateFlow<FavoriteIds>

    fun observeCount(): StateFlow<String?>

    suspend fun setServerUrl(serverUrl: String)

    fun observeSuggestions(): StateFlow<CodeSummaries>

    fun observeHistory(): StateFlow<Set<String>?>

    suspend fun setCacheCustoms(cacheCustoms: Set<String>)

    fun observeRecent(): StateFlow<FilterDefaults>
}
