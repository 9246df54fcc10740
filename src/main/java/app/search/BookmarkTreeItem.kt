/*
 * Pairs one BookmarkDocItem with the list of BookmarkItem entries under it, with value equality
 * over both parts; because children is a List, two trees holding the same bookmarks in a different
 * order are unequal.
 */
package app.search

import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem

class BookmarkTreeItem(
    val data: BookmarkDocItem,
    val children: List<BookmarkItem>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkTreeItem) return false
        if (data != other.data) return false
        if (children != other.children) return false
        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookmarkTreeListItem(data=$data, children=$children)"
    }
}
