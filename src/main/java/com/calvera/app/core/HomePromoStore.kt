/*
 * Keeps home-screen settings taken from remote config in a state flow that observers read through
 * stateFlow. Until refresh() first runs, the defaults in Values apply and isUpdated is false. Each
 * refresh reads every remote key and merges the result over the previous snapshot. For most
 * fields, blank, non-positive or unparsable remote values keep the earlier value.
 */
package com.calvera.app.core

import android.util.Log
import com.calvera.app.leadgeneration.PromoLeadsResponse
import com.calvera.app.util.getRemoteBoolean
import com.calvera.app.util.getRemoteLong
import com.calvera.app.util.getRemoteString
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.form.FormConfig
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class HomePromoStore {
    data class Values(
        val isUpdated: Boolean = false,

        val authUserInfoConfig: String = FormConfig().json,
        val bannersJson: String = "{\"banners\":{}}",
        val promoLeads: PromoLeadsResponse.PromoLeads =
            PromoLeadsResponse.PromoLeads(),
        val copyrightYear: Int = 0,
        val homeFullRubr: Set<String> = emptySet(),
        val homeHideRubr: Set<String> =  setOf(50195, 50158, 50186, 50156, 50168, 50187, 50188, 50190, 50191, 50192, 50193, 50148, 50180, 50177, 50315, 50316, 50086, 50088, 50085, 50312, 50317, 50319, 50320, 50321, 50071, 50089, 50322, 50093, 50164, 50109, 50330, 50333, 50090, 50335, 50336, 50108, 50339, 50160, 50342, 50101, 50343, 50102, 50099, 50100, 50097, 50344, 50345, 50105, 50346, 50348, 50116).map { it.toString() }.toSet(),
        val newsPromoSessions: Int = -1,
        val newsSelectedScopes: Set<String> = emptySet(),
        val privacyUrl: String = "https://cons-app.ru/privacy-policy.html",
        val appWebsite: String = "https://cons-app.ru/",

        val enableFavoritesPeriodicSync: Boolean = true,
    )

    /**
     * Only refresh() writes this; outside code gets the read-only view below.
     */
    private val state = MutableStateFlow(Values())

    val stateFlow = state.asStateFlow()

    /**
     * Разбирает JSON-массив строк в множество; ошибка разбора пишется в лог.
     */
    private fun parseStringList(s: String?) =
        runCatching {
            // A missing key throws here, and runCatching turns that into a failure, so callers
            // fall back to the previous set; a JSON null literal instead yields an empty set.
            require(s != null)
            val p: ParameterizedType = Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            )
            Moshi.Builder()
                .build()
                .adapter<List<String>>(p)
                .fromJson(s) ?: emptyList()
        }.map { it.toSet() }.onFailure { it.let { e -> Log.e("CalveRa-App", "Unable to parse $s", e) } }

    /**
     * Перечитывает значения удалённой конфигурации; пустые и некорректные
     * значения заменяются предыдущими.
     */
    fun refresh() {
        // update may re-run this lambda if another thread changed the state meanwhile, so every
        // remote getter can be called more than once per refresh.
        state.update { previous ->
            fun String?.or(other: String) = if (this.isNullOrBlank()) other else this
            // Returns null when the predicate fails, so the elvis operator below can pick the
            // previous value.
            fun<T> T.maybe(predicate: (T) -> Boolean) = if (predicate(this)) this else null

            previous.copy(
                isUpdated = true, 
                authUserInfoConfig = getRemoteString("auth_userinfo").or(previous.authUserInfoConfig),
                bannersJson = getRemoteString("banners_json").or(previous.bannersJson),
                promoLeads = getRemoteString("promo_leads")?.takeUnless { it.isBlank() }?.let {
                    // A null result here means the JSON was bad, and the elvis operator keeps the
                    // previous promoLeads.
                    parsePromoLeads(it)
                } ?: previous.promoLeads,
                copyrightYear = getRemoteLong("copyright_year").toInt().maybe { it > 0 } ?: previous.copyrightYear,
                homeFullRubr = parseStringList(getRemoteString("home_full_rubr")).getOrElse { previous.homeFullRubr },
                homeHideRubr = parseStringList(getRemoteString("home_hide_rubr")).getOrElse { previous.homeHideRubr },
                newsPromoSessions = getRemoteLong("news_promo_sessions").toInt(),
                newsSelectedScopes = parseStringList(getRemoteString("news_selected_scopes")).getOrNull().takeIf { !it.isNullOrEmpty() } ?: previous.newsSelectedScopes,
                privacyUrl = getRemoteString("privacy_url").or(previous.privacyUrl),
                appWebsite = getRemoteString("app_website").or(previous.appWebsite),
                enableFavoritesPeriodicSync = getRemoteBoolean("enable_favorites_periodic_sync")
            )
        }
    }

    /**
     * Yields the nested promoLeads object, or null when the JSON is null or fails to parse.
     */
    private fun parsePromoLeads(s: String): PromoLeadsResponse.PromoLeads? {
        val adapter = Moshi
            .Builder()
            .build()
            .adapter(PromoLeadsResponse::class.java)

        try {
            return adapter.fromJson(s)?.promoLeads
        } catch (e: Exception) {
            // Swallowing the exception makes refresh() treat bad input the same as a missing
            // value.
            return null
        }
    }
}
