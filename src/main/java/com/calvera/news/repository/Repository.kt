/*
 * Gathers the app's news data access in one class. Network calls go through apiHelper, viewed-news
 * records go through newsDao, and small settings live in a Preferences DataStore. Each setting is
 * exposed as a Flow mapped from dataStore.data that substitutes a default when its key is absent.
 * Each setting has a suspend setter that writes through edit. Scope lists are stored as Moshi JSON
 * and fall back to scopeMapper's defaults. The companion holds the DataStore keys and a migration
 * that copies four of them from the default SharedPreferences.
 */
package com.calvera.news.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.preference.PreferenceManager
import com.calvera.news.retrofit.model.NewsBlockAlias
import com.calvera.news.retrofit.model.NewsModel
import com.calvera.news.retrofit.model.ScopeListItem
import com.calvera.news.retrofit.model.ScopesList
import com.squareup.moshi.Types
import json.MoshiProvider
import java.util.Optional
import kotlin.jvm.optionals.getOrDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class Repository(
    private val apiHelper: ApiHelper,
    private val newsDao: NewsDao,
    private val sharingHelper: ScopeTitleResolver,
    private val dataStore: DataStore<Preferences>,
    defaults: Optional<ScopeRepository>,

    ) {


    /**
     * A Moshi adapter for List<ScopeListItem> is built on every emission; setScopesList serializes
     * with the same type, so the two must stay in step.
     */
    val scopesFlow: Flow<List<ScopeListItem>> = dataStore.data.map {
        val json = it[scopesKey]
        // stored list, or the defaults when nothing stored or it can't be parsed
        (when {
            json != null -> MoshiProvider.getMoshi().adapter<List<ScopeListItem>>(
                Types.newParameterizedType(
                    MutableList::class.java,
                    ScopeListItem::class.java
                )
            ).fromJson(json)
            else -> null
        } ?: scopeMapper.getScopes()).map {
            // Every item, whether stored or default, passes through scopeMapper.toggleScope before
            // it is emitted.
            scopeMapper.toggleScope(it)
        }
    }

    /**
     * Unlike selectedScopesFlow, an absent key here yields scopeMapper's default selection rather
     * than an empty set.
     */
    val newsSelectedScopesFlow: Flow<Set<String>> = dataStore.data.map {
        it[newsSelectedScopesKey] ?: scopeMapper.getSelectedScopes()
    }

    val selectedScopesFlow: Flow<Set<String>> = dataStore.data.map {
        it[selectedScopesKey] ?: emptySet()
    }

    /**
     * scopeMapper is declared after the flows that use it. This works because their map lambdas
     * run only when a flow is collected, after construction has assigned this field.
     */
    private val scopeMapper: ScopeRepository = defaults.getOrDefault(ScopeRepositoryImpl())

    fun getSharingText(id: Int) = sharingHelper.getTitle(id)

    /**
     * creates a flow that stays updated with database
     */
    val viewedNews by lazy {
        // The map is rebuilt on each emission of observeNews; associateBy keeps the last entry
        // when an id repeats.
        newsDao.observeNews()
            .map { dbList ->
                dbList.associateBy { it.id }
            }
    }

    //api
    suspend fun getNews(id: Int?, scopes: List<String>, url: String?) =
        if (url != null) apiHelper.getNews(url)
        else apiHelper.getNews(id ?: throw IllegalArgumentException("url or id required."), scopes)

    suspend fun getScopes() = apiHelper.getScopes()

    suspend fun getSystemStartBlock(scopes: List<String>, authToken: String = "universal") =
        apiHelper.getBlock(NewsBlockAlias.SYSTEM_START, scopes, authToken)

    //database
    suspend fun markAsViewed(news: NewsModel) {
        // Both calls pass isViewed = true, and updateViewed runs before insert.
        newsDao.updateViewed(news, isViewed = true)
        newsDao.insert(news, isViewed = true)
    }

    //datastore
    suspend fun setScopesList(list: ScopesList) {
        dataStore.edit {
            // Removing the key makes scopesFlow fall back to scopeMapper's default scopes.
            if (list.data == null) it.remove(scopesKey)
            else it[scopesKey] =
                MoshiProvider.getMoshi().adapter<List<ScopeListItem>>(
                    Types.newParameterizedType(
                        MutableList::class.java,
                        ScopeListItem::class.java
                    )
                ).toJson(list.data)
        }
    }

    suspend fun setSelectedScopes(selectedScopes: Set<String>) {
        dataStore.edit {
            it[selectedScopesKey] = selectedScopes
        }
    }

    val appSessionNumFlow = dataStore.data.map {
        it[appSessionNumKey] ?: 0
    }

    suspend fun incAppSessionNum() {
        // The read and the increment happen inside one edit transaction, so concurrent calls don't
        // lose counts. An absent value reads as 0, so the first call stores 1.
        dataStore.edit { it[appSessionNumKey] = (it[appSessionNumKey] ?: 0) + 1 }
    }

    val newsPromoEnabledFlow = dataStore.data.map {
        // An absent key means the promo is enabled.
        it[newsPromoEnabledKey] ?: true
    }

    suspend fun setNewsPromoEnabled(isNewsPromoEnabled: Boolean) {
        dataStore.edit {
            it[newsPromoEnabledKey] = isNewsPromoEnabled
        }
    }

    companion object {
        private val scopesKey = stringPreferencesKey("com.calvera.news.scopes")
        private val selectedScopesKey =
            stringSetPreferencesKey("com.calvera.news.selected_scopes")
        private val appSessionNumKey = intPreferencesKey("com.calvera.news.app_session_num")
        private val newsPromoEnabledKey =
            booleanPreferencesKey("com.calvera.news.news_promo_enabled")
        private val newsSelectedScopesKey =
            stringSetPreferencesKey("com.calvera.news.news_selected_scopes")

        private fun getDefaultPreferences(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        /**
         * scopesKey is not listed, so the stored JSON scope list is not migrated and starts
         * absent.
         */
        fun getMigrations(context: Context) = listOf(
            SharedPreferencesMigration(
                { getDefaultPreferences(context) },
                keysToMigrate = setOf(
                    selectedScopesKey.name,
                    appSessionNumKey.name,
                    newsPromoEnabledKey.name,
                    newsSelectedScopesKey.name,
                )
            )
        )

    }


}
