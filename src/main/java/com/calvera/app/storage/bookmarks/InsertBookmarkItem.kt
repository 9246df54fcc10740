/*
 * Room insert adapter that writes a BookmarkDb into Bookmarks. It replaces any row with a
 * conflicting key, and binds each null text field as SQL NULL.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityInsertAdapter

class InsertBookmarkItem : EntityInsertAdapter<BookmarkDb>() {

    override fun createQuery(): String {
        // nullif(?, 0) turns an id of 0 into NULL so the database generates a new key. For
        // example, id 0 inserts a fresh row, while id 5 replaces row 5 if it exists.
        return "INSERT OR REPLACE INTO `Bookmarks` (`id`,`bookmarkName`,`dst`,`offset`,`par`,`dateAdded`,`rootId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: BookmarkDb) {
        statement.bindLong(1, entity.id)
        val bookmarkName = entity.bookmarkName
        if (bookmarkName == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, bookmarkName)
        }
        val dst = entity.dst
        if (dst == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, dst)
        }
        // offset is an Int and is widened to Long because SQLite binds integers only as 64-bit
        // values.
        statement.bindLong(4, entity.offset.toLong())
        val par = entity.par
        if (par == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, par)
        }
        statement.bindLong(6, entity.dateAdded)
        statement.bindLong(7, entity.rootId)
    }
}
