package com.calvera.app.storage.bookmarks

import F1.e_2

import androidx.room.f_2

class DeleteMonitoredItem : f_2<MonitoredItemDb>() {

    override fun b(): String {
        // Removes at most the rows whose id matches. An unknown id deletes nothing.
        return "DELETE FROM `MonitoredItemDb` WHERE `id` = ?"
    }

    override fun a(statement: e_2, entity: MonitoredItemDb) {
        statement.U(1, entity.id)
    }
}
