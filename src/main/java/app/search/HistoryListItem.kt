/*
 * Bundles one history entry's base, document number, status, name, cuts, action and id; only
 * editionInfo may be null.
 */
package app.search

import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus

public data class HistoryListItem(
        val base: String,
        val docNum: String,
        val docStatus: DocStatus,
        val name: DocName,
        val editionInfo: String?,
        val listcuts: ListCuts,
        val action: Action,
        val id: String
)
