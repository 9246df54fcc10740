package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.h_2

class InsertBookmarkRoot : h_2<BookmarkRootDb>() {

    override fun b(): String {
        // nullif maps an id of 0 to NULL, so 0 is never written as the id. OR REPLACE removes any
        // conflicting row before the insert, taking every column of that row with it.
        return "INSERT OR REPLACE INTO `BookmarkRoots` (`id`,`rubr`,`base`,`docNum`,`userName`,`docNumOffline`,`edition`,`header`,`dtil`,`edType`,`edBeginning`,`originalDocName`,`position`,`baseFamily`,`syncDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * Indices follow the column list in the SQL, fifteen in all. Keep them aligned with the
     * column-for-column identical update binding.
     */
    override fun a(statement: e_2, entity: BookmarkRootDb) {
        statement.i(1, entity.id)
        val rubr = entity.rubr
        if (rubr == null) {
            statement.l(2)
        } else {
            statement.U(2, rubr)
        }
        statement.U(3, entity.base)
        statement.U(4, entity.docNum)
        val userName = entity.userName
        if (userName == null) {
            statement.l(5)
        } else {
            statement.U(5, userName)
        }
        statement.U(6, entity.docNumOffline)
        val edition = entity.edition
        if (edition == null) {
            statement.l(7)
        } else {
            statement.U(7, edition)
        }
        val header = entity.header
        if (header == null) {
            statement.l(8)
        } else {
            statement.U(8, header)
        }
        statement.U(9, entity.dtil)
        val edType = entity.edType
        if (edType == null) {
            statement.l(10)
        } else {
            statement.U(10, edType)
        }
        val edBeginning = entity.edBeginning
        if (edBeginning == null) {
            statement.l(11)
        } else {
            statement.U(11, edBeginning)
        }
        statement.U(12, entity.originalDocName)
        statement.i(13, entity.position)
        statement.i(14, entity.baseFamily)
        statement.i(15, entity.syncDate)
    }
}
