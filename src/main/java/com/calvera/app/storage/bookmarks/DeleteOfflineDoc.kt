package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.f_2

/**
 * Deletes only the row whose base, doc_num and actualize all match, so the same document with the
 * other actualize flag stays.
 */
class DeleteOfflineDoc : f_2<BookmarkRecord>() {

    override fun b(): String {
        return "DELETE FROM `OfflineDocDb` WHERE `base` = ? AND `doc_num` = ? AND `actualize` = ?"
    }

    override fun a(statement: e_2, entity: BookmarkRecord) {
        statement.U(1, entity.base)
        statement.U(2, entity.docNum)
        // The flag is stored as an integer: true becomes 1, false becomes 0.
        val tmp: Int = if (entity.actualize) 1 else 0
        statement.i(3, tmp.toLong())
    }
}
