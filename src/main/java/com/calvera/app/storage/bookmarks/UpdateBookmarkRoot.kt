package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.f_2

class UpdateBookmarkRoot : f_2<OfflineDocInsert>() {

    override fun b(): String {
        // The first and fourth placeholders both take entity.id, so the key is rewritten to
        // itself. Only header and userName change, and either may be set to NULL.
        return "UPDATE OR ABORT `BookmarkRoots` SET `id` = ?,`header` = ?,`userName` = ? WHERE `id` = ?"
    }

    override fun a(statement: e_2, entity: OfflineDocInsert) {
        statement.i(1, entity.id)
        val header = entity.header
        if (header == null) {
            statement.l(2)
        } else {
            statement.U(2, header)
        }
        val userName = entity.userName
        if (userName == null) {
            statement.l(3)
        } else {
            statement.U(3, userName)
        }
        statement.i(4, entity.id)
    }
}
