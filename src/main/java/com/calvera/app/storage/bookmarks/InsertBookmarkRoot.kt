/*
 * Room insert adapter that writes a BookmarkRootDb into BookmarkRoots, replacing any row with a
 * conflicting key. The fifteen placeholders follow the column list in order. Nullable text fields
 * (rubr, userName, edition, header, edType, edBeginning) bind as SQL NULL, and the rest are bound
 * directly.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityInsertAdapter

class InsertBookmarkRoot : EntityInsertAdapter<BookmarkRootDb>() {

    override fun createQuery(): String {
        // nullif(?, 0) maps an id of 0 to NULL so a new key is generated. Any other id either
        // replaces the existing root or inserts a row with that id.
        return "INSERT OR REPLACE INTO `BookmarkRoots` (`id`,`rubr`,`base`,`docNum`,`userName`,`docNumOffline`,`edition`,`header`,`dtil`,`edType`,`edBeginning`,`originalDocName`,`position`,`baseFamily`,`syncDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: BookmarkRootDb) {
        statement.bindLong(1, entity.id)
        val rubr = entity.rubr
        if (rubr == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, rubr)
        }
        // base and docNum are non-null in the entity, so they bind as text with no null check.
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
        // position and baseFamily are Ints and are widened to Long for binding; syncDate is
        // already a Long.
        statement.bindLong(13, entity.position.toLong())
        statement.bindLong(14, entity.baseFamily.toLong())
        statement.bindLong(15, entity.syncDate)
    }
}
