/*
 * Stores and reads cookie rows through Room. Inserts run inside a write transaction, and reads
 * come back as a Flow that Room runs again whenever the CookieData table changes. Each path passes
 * a raw SQLiteConnection to a private helper, which either binds entities through the shared
 * insert adapter or steps a prepared statement into CookieData objects.
 */
package com.calvera.onlinex.api

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.search.CookieData
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

class CookieDaoImpl(
    private val __db: RoomDatabase
) : CookieDao {
    private val __insertionAdapterOfCookieData = CookieInsertionAdapter()

    override suspend fun insertCards(vararg cookies: CookieData) {
        // The whole batch runs in one transaction, so an exception partway through leaves none of
        // its rows written.
        return performSuspending(__db, false, true) {
            insertCookies(it, cookies)
        }
    }

    override fun select(expire: Long): Flow<List<CookieData>> {
        return createFlow(__db, false, arrayOf("CookieData"), {
            queryCookies( "SELECT * FROM CookieData WHERE expiresAt > ?", expire, it)
        })
    }

    private class CookieInsertionAdapter() : EntityInsertAdapter<CookieData>() {
        override fun createQuery(): String {
            // A row that clashes on a unique or primary key is replaced instead of making the
            // insert fail.
            return "INSERT OR REPLACE INTO `CookieData` (`name`,`setCookie`,`expiresAt`) VALUES (?,?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: CookieData) {
            statement.bindText(1, entity.name)
            statement.bindText(2, entity.setCookie)
            statement.bindLong(3, entity.expiresAt)
        }
    }

    private fun insertCookies(connection: SQLiteConnection, cookies: Array<out CookieData>) =
        __insertionAdapterOfCookieData.insert(connection, cookies)

    private fun queryCookies(sql: String, expire: Long, connection: SQLiteConnection): List<CookieData> {
        val statement = connection.prepare(sql)
        return try {
            // The comparison is strict: with expire 1000, a row whose expiresAt is exactly 1000 is
            // left out.
            statement.bindLong(1, expire)
            // Column positions are looked up once before stepping, and the lookup throws if a
            // column is missing.
            val nameIndex = getColumnIndexOrThrow(statement, "name")
            val setCookieIndex = getColumnIndexOrThrow(statement, "setCookie")
            val expiresAtIndex = getColumnIndexOrThrow(statement, "expiresAt")
            buildList {
                while (statement.step()) {
                    val name = statement.getText(nameIndex)
                    val setCookie = statement.getText(setCookieIndex)
                    val expiresAt = statement.getLong(expiresAtIndex)
                    add(CookieData(name, setCookie, expiresAt))
                }
            }
        } finally {
            // Runs even when binding or reading throws, so the statement is not left open.
            statement.close()
        }
    }

    companion object {
        fun emptyCookies(): List<CookieData> = emptyList()

        fun create(): List<KClass<*>> = emptyList()
    }
}
