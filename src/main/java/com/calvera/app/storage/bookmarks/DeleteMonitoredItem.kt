/*
 * Room delete adapter that removes the MonitoredItemDb row whose id matches the entity's id,
 * ignoring every other field.
 */
package com.calvera.app.storage.bookmarks

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityDeleteOrUpdateAdapter

class DeleteMonitoredItem : EntityDeleteOrUpdateAdapter<MonitoredItemDb>() {

    override fun createQuery(): String {
        return "DELETE FROM `MonitoredItemDb` WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: MonitoredItemDb) {
        statement.bindText(1, entity.id)
    }
}
