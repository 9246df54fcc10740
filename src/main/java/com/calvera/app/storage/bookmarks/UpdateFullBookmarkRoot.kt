package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.f_2

class UpdateFullBookmarkRoot : f_2<BookmarkRootDb>() {

    override fun b(): String {
        // All fifteen columns are set and the sixteenth placeholder is the WHERE id. Both id
        // placeholders take entity.id, so the row keeps its key. OR ABORT rolls back this
        // statement on a constraint failure.
        return "UPDATE OR ABORT `BookmarkRoots` SET `id` = ?,`rubr` = ?,`base` = ?,`docNum` = ?,`userName` = ?,`docNumOffline` = ?,`edition` = ?,`header` = ?,`dtil` = ?,`edType` = ?,`edBeginning` = ?,`originalDocName` = ?,`position` = ?,`baseFamily` = ?,`syncDate` = ? WHERE `id` = ?"
    }

    /**
     * Placeholder indices follow the column order in the SQL. Adding a column means renumbering
     * every later index, including the final WHERE one.
     */
    override fun a(statement: e_2, entity: BookmarkRootDb) {
        statement.i(1, entity.id)
        val rubr = entity.rubr
        if (rubr == null) {
            statement.l(2)
        } else {
            statement.U(2, rubr)
        }
        // base, docNum, docNumOffline, dtil and originalDocName have no null branch, unlike the
        // other text columns.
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
        statement.i(16, entity.id)
    }
}
