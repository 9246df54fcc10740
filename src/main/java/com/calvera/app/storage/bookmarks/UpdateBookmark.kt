/*
 * Room update adapter that renames a bookmark. It sets only bookmarkName on the Bookmarks row with
 * the entity's id, leaving every other column unchanged.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityDeleteOrUpdateAdapter

class UpdateBookmark : EntityDeleteOrUpdateAdapter<RenameBookmarkInfo>() {

    override fun createQuery(): String {
        return "UPDATE OR ABORT `Bookmarks` SET `id` = ?,`bookmarkName` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: RenameBookmarkInfo) {
        // id fills both the SET slot and the WHERE slot, so the key is rewritten to itself. An id
        // with no matching row updates nothing.
        statement.bindLong(1, entity.id)
        val bookmarkName = entity.bookmarkName
        if (bookmarkName == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, bookmarkName)
        }
        statement.bindLong(3, entity.id)
    }
}
