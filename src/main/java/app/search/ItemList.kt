/*
 * Wraps a list of CodexListItem with order-sensitive value equality over that list.
 */
package app.search

import com.calvera.onlinex.model.CodexListItem

class ItemList(
    val items: List<CodexListItem>,
) {

    /**
     * Unlike a data class copy, items has no default, so every call must pass the new list.
     */
    fun copy(items: List<CodexListItem>): ItemList {
        return ItemList(items)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemList) return false
        if (items != other.items) return false
        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "CodexList(items=$items)"
    }
}
