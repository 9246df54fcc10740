/*
 * Describes a bookmarked document by base, number, status and names, and derives its Position from
 * the stored action.
 */
package com.calvera.onlinex.model

import app.search.DocName
import app.search.ListCuts

/**
 * When not passed, originalName copies the text of name.name, and listcuts starts as a ListCuts
 * built with no arguments.
 */
data class BookmarkDocItem(val base: String,
                           val docNum: String,
                           val docStatus: DocStatus,
                           val name: DocName,
                           val originalName: String = name.name.toString(),
                           val editionInfo: String? = null,
                           val listcuts: ListCuts = ListCuts(),
                           val action: Action,
                           val id: Long,
                           val header: String?) {
    /**
     * Only ActionData carries a position; any other action yields Unknown.
     */
    val outcome : Position
        get() {
            return when (action) {
                is Action.ActionData -> {
                    // The smart cast works because action is a read-only property.
                    action.position
                }
                else -> Position.Unknown
            }
        }
}
