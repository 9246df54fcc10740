package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.f_2

class UpdateBookmark : f_2<MonitoredItemUpdate>() {

    override fun b(): String {
        // Both the SET id and the WHERE id take entity.id, so the row keeps its key and only
        // bookmarkName changes. With OR ABORT, a constraint failure rolls back this statement.
        return "UPDATE OR ABORT `Bookmarks` SET `id` = ?,`bookmarkName` = ? WHERE `id` = ?"
    }

    override fun a(statement: e_2, entity: MonitoredItemUpdate) {
        statement.i(1, entity.id)
        val bookmarkName = entity.bookmarkName
        if (bookmarkName == null) {
            statement.l(2)
        } else {
            statement.U(2, bookmarkName)
        }
        statement.i(3, entity.id)
    }
}
