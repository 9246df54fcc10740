/*
 * Wraps either a bookmark document item or a bookmark item as one list entry, exposing a shared
 * Position, a deletion flag and a nearest marker.
 */
package app.search

import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import com.calvera.onlinex.model.Position

sealed class ListEntry {

    /**
     * Both branches read data.outcome; because the class is sealed the when is exhaustive, so any
     * new subtype must add its own branch here.
     */
    val document: Position get() = when (this) {
        is MainEntry -> {
            data.outcome
        }
        is SecondaryEntry -> {
            data.outcome
        }
    }

    abstract val canDelete: Boolean
    abstract val isNearest: Boolean
    data class MainEntry(val data: BookmarkDocItem, override val canDelete: Boolean, override val isNearest: Boolean = false) : ListEntry()
    data class SecondaryEntry(val data: BookmarkItem, override val isNearest: Boolean = false) : ListEntry() {
        /**
         * Secondary entries are always deletable; only MainEntry takes the flag from its creator.
         */
        override val canDelete: Boolean get() = true
    }
}
