package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.f_2

class UpdateBookmarkItem : f_2<BookmarkDb>() {

    override fun b(): String {
        // The seven SET columns are followed by the WHERE id as the eighth placeholder. Both id
        // placeholders take entity.id, so the row keeps its key.
        return "UPDATE OR ABORT `Bookmarks` SET `id` = ?,`bookmarkName` = ?,`dst` = ?,`offset` = ?,`par` = ?,`dateAdded` = ?,`rootId` = ? WHERE `id` = ?"
    }

    override fun a(statement: e_2, entity: BookmarkDb) {
        statement.i(1, entity.id)
        val bookmarkName = entity.bookmarkName
        if (bookmarkName == null) {
            statement.l(2)
        } else {
            statement.U(2, bookmarkName)
        }
        val dst = entity.dst
        if (dst == null) {
            statement.l(3)
        } else {
            statement.U(3, dst)
        }
        // offset, dateAdded and rootId have no null branch.
        statement.i(4, entity.offset)
        val par = entity.par
        if (par == null) {
            statement.l(5)
        } else {
            statement.U(5, par)
        }
        statement.i(6, entity.dateAdded)
        statement.i(7, entity.rootId)
        statement.i(8, entity.id)
    }
}
