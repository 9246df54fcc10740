/*
 * Room update adapter that overwrites every column of the Bookmarks row whose id matches the
 * BookmarkDb. UPDATE OR ABORT makes a constraint violation abort the statement, leaving the row as
 * it was.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityDeleteOrUpdateAdapter

class UpdateBookmarkItem : EntityDeleteOrUpdateAdapter<BookmarkDb>() {

    override fun createQuery(): String {
        return "UPDATE OR ABORT `Bookmarks` SET `id` = ?,`bookmarkName` = ?,`dst` = ?,`offset` = ?,`par` = ?,`dateAdded` = ?,`rootId` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: BookmarkDb) {
        // Binding id into SET as well as WHERE keeps the row's key unchanged while all the other
        // columns are replaced.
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
        statement.bindLong(4, entity.offset.toLong())
        val par = entity.par
        if (par == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, par)
        }
        statement.bindLong(6, entity.dateAdded)
        statement.bindLong(7, entity.rootId)
        // Placeholder 8 is the WHERE key. If no row has this id, nothing is updated and no row is
        // inserted.
        statement.bindLong(8, entity.id)
    }
}
