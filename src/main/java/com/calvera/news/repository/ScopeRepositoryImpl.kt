/*
 * Serves a fixed, in-memory scope catalogue with no storage or network. getScopes builds the list
 * of seven scopes on each call, getSelectedScopes reports all seven ids, and toggleScope changes
 * nothing. Because the selection is constant, callers always see every scope as selected.
 */
package com.calvera.news.repository

import com.calvera.news.retrofit.model.ScopeListItem
import com.calvera.news.retrofit.model.ScopeListItemAttributes

/**
 * Each getScopes call allocates new item objects, so comparing items from different calls depends
 * on ScopeListItem's equals, not on identity.
 */
class ScopeRepositoryImpl : ScopeRepository {
    /**
     * The seven scopes carry sort values 1 to 7 in list order. Their ids must match the ids
     * returned by getSelectedScopes.
     */
    override fun getScopes(): List<ScopeListItem> = listOf(
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "accountant",
            attributes = ScopeListItemAttributes(
                name = "Бухгалтер",
                shortName = "Бухгалтер",
                sort = 1
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "jurist",
            attributes = ScopeListItemAttributes(
                name = "Юрист",
                shortName = "Юрист",
                sort = 2
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "budget",
            attributes = ScopeListItemAttributes(
                name = "Бухгалтер (бюджет)",
                shortName = "Бухгалтер (бюджет)",
                sort = 3
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "procurements",
            attributes = ScopeListItemAttributes(
                name = "Закупки",
                shortName = "Закупки",
                sort = 4
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "hr",
            attributes = ScopeListItemAttributes(
                name = "Кадры",
                shortName = "Кадры",
                sort = 5
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "medicine",
            attributes = ScopeListItemAttributes(
                name = "Здравоохранение",
                shortName = "Здравоохранение",
                sort = 6
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "nta",
            attributes = ScopeListItemAttributes(
                name = "НТА",
                shortName = "НТА",
                sort = 7
            )
        ),
    )

    /**
     * Returns its argument unchanged; toggling never affects what getSelectedScopes returns.
     */
    override fun toggleScope(scopeListItem: ScopeListItem): ScopeListItem = scopeListItem

    /**
     * Holds every id from getScopes, so filtering the scope list by this set keeps all seven. The
     * set's iteration order follows this literal, not the sort values.
     */
    override fun getSelectedScopes(): Set<String> = setOf(
        "accountant",
        "budget",
        "hr",
        "jurist",
        "medicine",
        "procurements",
        "nta",
    )

    companion object
}
