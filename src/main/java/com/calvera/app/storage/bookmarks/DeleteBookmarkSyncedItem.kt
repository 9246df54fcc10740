package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.f_2

class DeleteBookmarkSyncedItem : f_2<BookmarkSyncedItemDb>() {

    override fun b(): String {
        // Only id is used, so the other fields of the entity don't affect which row goes.
        return "DELETE FROM `BookmarkSyncedItemDb` WHERE `id` = ?"
    }

    override fun a(statement: e_2, entity: BookmarkSyncedItemDb) {
        statement.U(1, entity.id)
    }
}
