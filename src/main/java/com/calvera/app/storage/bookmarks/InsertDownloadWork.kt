/*
 * Room insert adapter that stores a DownloadWorkDb row of id, base and doc_num, replacing any row
 * with a conflicting key.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityInsertAdapter
import androidx.room.util.convertUUIDToByte

class InsertDownloadWork : EntityInsertAdapter<DownloadWorkDb>() {

    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `DownloadWorkDb` (`id`,`base`,`doc_num`) VALUES (?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: DownloadWorkDb) {
        // The UUID is stored as a BLOB through Room's byte conversion, so queries on id must
        // compare against that same byte form.
        statement.bindBlob(1, convertUUIDToByte(entity.id))
        statement.bindText(2, entity.base)
        statement.bindText(3, entity.docNum)
    }
}
