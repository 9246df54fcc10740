/*
 * Room update adapter that renames a bookmark root. It sets header and userName on the
 * BookmarkRoots row with the entity's id and leaves the other columns as they are.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityDeleteOrUpdateAdapter

class UpdateBookmarkRoot : EntityDeleteOrUpdateAdapter<RenameBookmarkRootInfo>() {

    override fun createQuery(): String {
        return "UPDATE OR ABORT `BookmarkRoots` SET `id` = ?,`header` = ?,`userName` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: RenameBookmarkRootInfo) {
        statement.bindLong(1, entity.id)
        val header = entity.header
        if (header == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, header)
        }
        val userName = entity.userName
        if (userName == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, userName)
        }
        // id is bound again as the WHERE key. With no matching row, nothing changes.
        statement.bindLong(4, entity.id)
    }
}
