/*
 * Holds a list of FoldersListItem values under an optional title, with equality and hashing over
 * both.
 */
package app.search

import com.calvera.onlinex.model.FoldersListItem

class FoldersInGroup(
    val items: List<FoldersListItem>,
    title: String?
) {
    val title: String? = title

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FoldersInGroup) return false
        return items == other.items && title == other.title
    }

    /**
     * A null title adds 0, so the hash becomes the items' hash times 31.
     */
    override fun hashCode(): Int = items.hashCode() * 31 + (title?.hashCode() ?: 0)

    override fun toString(): String = "FoldersInGroup(items=$items, title=$title)"
}
