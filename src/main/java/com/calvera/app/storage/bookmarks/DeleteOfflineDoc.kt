/*
 * Room delete adapter that removes OfflineDocDb rows only when base, doc_num and actualize all
 * match the entity.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityDeleteOrUpdateAdapter

class DeleteOfflineDoc : EntityDeleteOrUpdateAdapter<OfflineDocDb>() {

    override fun createQuery(): String {
        return "DELETE FROM `OfflineDocDb` WHERE `base` = ? AND `doc_num` = ? AND `actualize` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: OfflineDocDb) {
        statement.bindText(1, entity.base)
        statement.bindText(2, entity.docNum)
        // SQLite has no boolean type, so actualize is bound as 1 for true and 0 for false.
        val tmp: Int = if (entity.actualize) 1 else 0
        statement.bindLong(3, tmp.toLong())
    }
}
