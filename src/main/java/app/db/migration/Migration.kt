package app.db.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Defines a migration from a [startVersion] to an [endVersion] that can migrate data from
 * one schema to the other.
 *
 * @constructor Creates a new migration between [startVersion] to [endVersion].
 */
abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {

    /**
     * Should run the necessary migrations.
     *
     * A connection that wraps a database is passed on to [migrateDatabase]; any other
     * connection requires overriding this function.
     *
     * @param connection The connection to migrate.
     */
    open fun migrate(connection: SQLiteConnection) {
        // Only a SupportSQLiteConnection yields a SupportSQLiteDatabase for migrateDatabase. For any other
        // connection, a subclass must override this method or it throws NotImplementedError.
        if (connection is SupportSQLiteConnection) {
            migrateDatabase(connection.db)
        } else {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                    "migrate(SQLiteConnection) function."
            )
        }
    }

    /**
     * Should run the necessary migrations on [db].
     *
     * Throws unless overridden.
     */
    @Suppress("UNUSED_PARAMETER")
    open fun migrateDatabase(db: SupportSQLiteDatabase) {
        // Will be overridden in a subclass
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a provided " +
                "SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }
}
