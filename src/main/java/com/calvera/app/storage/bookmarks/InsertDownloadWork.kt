package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.h_2
import androidx.room.util.s_2

class InsertDownloadWork : h_2<DownloadWorkDb>() {

    override fun b(): String {
        // The id is bound as given, without nullif. A row with a conflicting unique key is
        // replaced.
        return "INSERT OR REPLACE INTO `DownloadWorkDb` (`id`,`base`,`doc_num`) VALUES (?,?,?)"
    }

    override fun a(statement: e_2, entity: DownloadWorkDb) {
        statement.j(1, s_2.b(entity.id))
        statement.U(2, entity.base)
        statement.U(3, entity.docNum)
    }
}
