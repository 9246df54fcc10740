/*
 * Gives a dialog list one shape for two kinds of rows: a group row backed by a document and a leaf
 * row backed by one bookmark of that document. Each subclass derives its title, group flag, child
 * presence and level from its own data, while the two event flags are passed in by whoever builds
 * the row.
 */
package com.calvera.app.main.ui.dialogs

import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem

sealed class DocListItemDefaults {
    abstract val title: String
    abstract val isGroup: Boolean
    abstract val isHomePageEvent: Boolean
    abstract val isDocumentEvent: Boolean
    abstract val doc: BookmarkDocItem
    abstract val hasChildren: Boolean
    abstract val level: Int

    data class Parent(
        override val doc: BookmarkDocItem,
        val items: List<*>,
        override val isHomePageEvent: Boolean,
        override val isDocumentEvent: Boolean
    ) : DocListItemDefaults() {
        override val title: String get() = doc.name.name.toString()
        override val isGroup: Boolean get() = true
        /**
         * A group counts as expandable only when its untyped items list holds at least one
         * element.
         */
        override val hasChildren: Boolean get() = items.isNotEmpty()
        override val level: Int get() = doc.listcuts.tt
    }

    data class Child(
        override val doc: BookmarkDocItem,
        val items: List<*>,
        val bookmarkItem: BookmarkItem,
        override val isHomePageEvent: Boolean,
        override val isDocumentEvent: Boolean
    ) : DocListItemDefaults() {
        override val title: String get() = bookmarkItem.name
        override val isGroup: Boolean get() = false
        /**
         * A child reports no children even if its items list is not empty.
         */
        override val hasChildren: Boolean get() = false
        /**
         * Children always report level 3, whatever doc.listcuts.tt the owning document has.
         */
        override val level: Int get() = 3
    }
}
