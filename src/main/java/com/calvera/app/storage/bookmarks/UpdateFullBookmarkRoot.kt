/*
 * Room update adapter that rewrites every column of the BookmarkRoots row whose id matches the
 * BookmarkRootDb. Placeholders 1 to 15 follow the SET list in order, and placeholder 16 is the
 * WHERE key. UPDATE OR ABORT stops the statement on a constraint violation.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityDeleteOrUpdateAdapter

class UpdateFullBookmarkRoot : EntityDeleteOrUpdateAdapter<BookmarkRootDb>() {

    override fun createQuery(): String {
        return "UPDATE OR ABORT `BookmarkRoots` SET `id` = ?,`rubr` = ?,`base` = ?,`docNum` = ?,`userName` = ?,`docNumOffline` = ?,`edition` = ?,`header` = ?,`dtil` = ?,`edType` = ?,`edBeginning` = ?,`originalDocName` = ?,`position` = ?,`baseFamily` = ?,`syncDate` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: BookmarkRootDb) {
        // The id written by SET equals the WHERE id, so the row keeps its key. Unlike the insert
        // adapter, an id of 0 is not turned into NULL here.
        statement.bindLong(1, entity.id)
        val rubr = entity.rubr
        if (rubr == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, rubr)
        }
        // base, docNum, docNumOffline, dtil and originalDocName are non-null in the entity and
        // bind directly as text.
        statement.bindText(3, entity.base)
        statement.bindText(4, entity.docNum)
        val userName = entity.userName
        if (userName == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, userName)
        }
        statement.bindText(6, entity.docNumOffline)
        val edition = entity.edition
        if (edition == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, edition)
        }
        val header = entity.header
        if (header == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, header)
        }
        statement.bindText(9, entity.dtil)
        val edType = entity.edType
        if (edType == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, edType)
        }
        val edBeginning = entity.edBeginning
        if (edBeginning == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, edBeginning)
        }
        statement.bindText(12, entity.originalDocName)
        // position and baseFamily are Ints widened to Long, since SQLite integer binding takes
        // 64-bit values.
        statement.bindLong(13, entity.position.toLong())
        statement.bindLong(14, entity.baseFamily.toLong())
        statement.bindLong(15, entity.syncDate)
        // If no BookmarkRoots row has this id, nothing is updated and no row is inserted.
        statement.bindLong(16, entity.id)
    }
}
