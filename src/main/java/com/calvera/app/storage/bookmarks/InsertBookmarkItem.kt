package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.h_2

class InsertBookmarkItem : h_2<BookmarkDb>() {

    override fun b(): String {
        // nullif turns an id of 0 into NULL, so 0 is never stored as the id. OR REPLACE deletes
        // any row that conflicts on a unique key before inserting.
        return "INSERT OR REPLACE INTO `Bookmarks` (`id`,`bookmarkName`,`dst`,`offset`,`par`,`dateAdded`,`rootId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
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
        statement.i(4, entity.offset)
        val par = entity.par
        if (par == null) {
            statement.l(5)
        } else {
            statement.U(5, par)
        }
        statement.i(6, entity.dateAdded)
        // There is no WHERE placeholder, so binding stops at the seventh column.
        statement.i(7, entity.rootId)
    }
}
