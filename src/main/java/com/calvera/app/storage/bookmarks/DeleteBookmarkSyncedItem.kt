/*
 * Room delete adapter that removes a BookmarkSyncedItemDb row by id alone; no other field of the
 * entity affects which row goes.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityDeleteOrUpdateAdapter

class DeleteBookmarkSyncedItem : EntityDeleteOrUpdateAdapter<BookmarkSyncedItemDb>() {

    override fun createQuery(): String {
        return "DELETE FROM `BookmarkSyncedItemDb` WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: BookmarkSyncedItemDb) {
        statement.bindText(1, entity.id)
    }
}
