/*
 * Implements AuthDatabase on top of Room, defining the single AuthProcess table with its two
 * lookup indices and handing out one shared AuthDao. Room calls createOpenDelegate when it opens
 * the file. createAllTables builds the schema and stamps the identity hash, onValidateSchema
 * compares the live table with the expected columns and indices, and onOpen starts change
 * tracking. The invalidation tracker watches only AuthProcess, which is what lets the DAO's flows
 * re-query after writes. No migrations, auto-migration specs or external type converters are
 * declared, so schema version 1 is the only layout this class knows.
 */
package com.calvera.auth.repository

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

class AuthDatabase_Impl : AuthDatabase() {
    /**
     * Created on the first getAuthDao() call and reused afterwards, so every caller shares one DAO
     * bound to this database instance.
     */
    private val _authProcessDao: Lazy<AuthDao> = lazy { AuthProcessDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The first hash string here is the same one that createAllTables() writes into room_master_table, so
        // change both together.
        return object : RoomOpenDelegate(
            1,
            "0bb32391c169001bcc17bd171a579628",
            "29b3fa7f231bd806bafe9ef3de7cecea"
        ) {
            override fun createAllTables(connection: SQLiteConnection) {
                // Columns, nullability and the primary key here must match the Column entries that
                // onValidateSchema() checks, or it reports the table as invalid.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `AuthProcess` (`id` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `status` TEXT, `code` TEXT, `detail` TEXT, `ovBaseUrl` TEXT, `ovAuthToken` TEXT, PRIMARY KEY(`id`))"
                )
                // Both indices are checked in onValidateSchema() by name and column as non-unique ascending, so a
                // rename here needs the same change there.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AuthProcess_accessToken` ON `AuthProcess` (`accessToken`)"
                )
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AuthProcess_ovAuthToken` ON `AuthProcess` (`ovAuthToken`)"
                )
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // room_master_table keeps a single row under a fixed id, so INSERT OR REPLACE
                // overwrites the stored hash rather than adding a second row.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0bb32391c169001bcc17bd171a579628')"
                )
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Only AuthProcess is dropped; room_master_table stays, and createAllTables
                // rewrites its hash afterwards.
                connection.execSQL("DROP TABLE IF EXISTS `AuthProcess`")
            }

            /**
             * No extra setup after creation; the schema and the hash come entirely from
             * createAllTables.
             */
            override fun onCreate(connection: SQLiteConnection) = Unit

            override fun onOpen(connection: SQLiteConnection) {
                // Registers change tracking on each open, so writes to AuthProcess notify the
                // tracker built in createInvalidationTracker.
                this@AuthDatabase_Impl.internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) = Unit

            override fun onPostMigrate(connection: SQLiteConnection) {
                // Runs after migrations to remove full-text-search sync triggers; this schema
                // declares no FTS tables, which is also why shadowTablesMap below is empty.
                dropFtsSyncTriggers(connection)
            }

            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // Expected layout keyed by column name: id is the only primary-key column
                // (position 1), the first four columns are NOT NULL and the rest are nullable, and
                // all of them are TEXT with no default.
                val _columnsAuthProcess: MutableMap<String, TableInfo.Column> = mutableMapOf(
                    "id" to TableInfo.Column(
                        name = "id", type = "TEXT", notNull = true, primaryKeyPosition = 1,
                        defaultValue = null, createdFrom = 1
                    ),
                    "accessToken" to
                            TableInfo.Column(
                                name = "accessToken",
                                type = "TEXT",
                                notNull = true,
                                primaryKeyPosition = 0,
                                defaultValue = null,
                                createdFrom = 1
                            ),
                    "createdAt" to TableInfo.Column(
                        name = "createdAt", type = "TEXT", notNull = true, primaryKeyPosition = 0,
                        defaultValue = null, createdFrom = 1
                    ),
                    "updatedAt" to TableInfo.Column(
                        name = "updatedAt", type = "TEXT", notNull = true, primaryKeyPosition = 0,
                        defaultValue = null, createdFrom = 1
                    ),
                    "status" to TableInfo.Column(
                        name = "status", type = "TEXT", notNull = false, primaryKeyPosition = 0,
                        defaultValue = null, createdFrom = 1
                    ),
                    "code" to TableInfo.Column(
                        name = "code", type = "TEXT", notNull = false, primaryKeyPosition = 0,
                        defaultValue = null, createdFrom = 1
                    ),
                    "detail" to TableInfo.Column(
                        name = "detail", type = "TEXT", notNull = false, primaryKeyPosition = 0,
                        defaultValue = null, createdFrom = 1
                    ),
                    "ovBaseUrl" to TableInfo.Column(
                        name = "ovBaseUrl", type = "TEXT", notNull = false, primaryKeyPosition = 0,
                        defaultValue = null, createdFrom = 1
                    ),
                    "ovAuthToken" to TableInfo.Column(
                        name = "ovAuthToken", type = "TEXT", notNull = false, primaryKeyPosition = 0,
                        defaultValue = null, createdFrom = 1
                    )
                )
                // Empty because the table declares no foreign keys; an existing table that had any
                // would fail the comparison below.
                val _foreignKeysAuthProcess: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesAuthProcess: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
                _indicesAuthProcess += TableInfo.Index(
                    name = "index_AuthProcess_accessToken",
                    unique = false,
                    columns = listOf("accessToken"),
                    orders = listOf("ASC")
                )
                _indicesAuthProcess += TableInfo.Index(
                    name = "index_AuthProcess_ovAuthToken",
                    unique = false,
                    columns = listOf("ovAuthToken"),
                    orders = listOf("ASC")
                )
                val _infoAuthProcess: TableInfo =
                    TableInfo("AuthProcess", _columnsAuthProcess, _foreignKeysAuthProcess, _indicesAuthProcess)
                // Reads the columns, foreign keys and indices that SQLite actually holds for
                // AuthProcess on this connection.
                val _existingAuthProcess: TableInfo = TableInfo.read(connection, "AuthProcess")
                // Any difference in columns, keys or indices fails validation. The message prints
                // both layouts so the mismatch can be found; for example, a missing
                // index_AuthProcess_ovAuthToken appears only in the Expected part.
                if (!_infoAuthProcess.equals(_existingAuthProcess)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "AuthProcess(com.calvera.auth.data.AuthProcess).\n Expected:\n" + _infoAuthProcess + "\n Found:\n" + _existingAuthProcess
                    )
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }

        }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty because there are no FTS shadow tables and no views; only
        // AuthProcess is observed.
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, shadowTablesMap, viewTables, "AuthProcess")
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        // No auto-migration specs are needed, which matches the empty list from getAutoMigrations.
        return mutableSetOf()
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        // The DAO builds its own DateTimeConverter, so no converter instances have to be supplied
        // when the database is built.
        return mutableMapOf(AuthDao::class to AuthProcessDao_Impl.emptyList())
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf<Migration>()

    override fun clearAllTables() {
        // Deletes every AuthProcess row; the false flag matches the empty foreign-key set that the
        // schema validates.
        super.performClear(false, "AuthProcess")
    }

    override fun getAuthDao(): AuthDao = _authProcessDao.value
}
