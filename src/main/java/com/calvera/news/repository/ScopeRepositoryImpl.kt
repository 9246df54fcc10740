package com.calvera.news.repository

import com.calvera.news.retrofit.model.ScopeListItem
import com.calvera.news.retrofit.model.ScopeListItemAttributes

/**
 * Scopes are held in memory only; nothing here is read from or written to storage.
 */
class ScopeRepositoryImpl : ScopeRepository {
    /**
     * The seven scopes carry opt values 1 to 7 in list order. Their ids must match the ids
     * returned by getSelectedScopes.
     */
    override fun getScopes(): List<ScopeListItem> = listOf(
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "accountant",
            attributes = ScopeListItemAttributes(
                name = "Бухгалтер",
                opt = 1
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "jurist",
            attributes = ScopeListItemAttributes(
                name = "Юрист",
                opt = 2
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "budget",
            attributes = ScopeListItemAttributes(
                name = "Бухгалтер (бюджет)",
                opt = 3
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "procurements",
            attributes = ScopeListItemAttributes(
                name = "Закупки",
                opt = 4
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "hr",
            attributes = ScopeListItemAttributes(
                name = "Кадры",
                opt = 5
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "medicine",
            attributes = ScopeListItemAttributes(
                name = "Здравоохранение",
                opt = 6
            )
        ),
        ScopeListItem(
            type = ScopeListItem.Type.SCOPE,
            id = "nta",
            attributes = ScopeListItemAttributes(
                name = "НТА",
                opt = 7
            )
        ),
    )

    /**
     * The item is returned unchanged, so toggling never alters which scopes are selected.
     */
    override fun toggleScope(scopeListItem: ScopeListItem): ScopeListItem = scopeListItem

    /**
     * Every id from getScopes is listed, so all scopes always count as selected whatever
     * toggleScope is given.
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
