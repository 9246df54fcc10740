/*
 * Reads and writes AuthProcess rows as RepositoryAuthEntry objects for the Room database that
 * passes itself in. Writes go through performSuspending inside a transaction. insert uses a
 * prepared adapter, while update and delete bind their arguments to their own SQL and close the
 * statement in a finally block. Date-time fields are turned into text by one shared
 * DateTimeConverter on the way in and parsed back on the way out. getAuthProcesses returns a Flow
 * built with createFlow, which re-runs its query whenever AuthProcess is reported as changed, so
 * each emission is a fresh list.
 */
package com.calvera.auth.repository

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import entity.RepositoryAuthEntry
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

class AuthProcessDao_Impl(__db: RoomDatabase) : AuthDao {
    /**
     * The database that every statement runs against; it is also the source of the change
     * notifications that drive getAuthProcesses.
     */
    private val database: RoomDatabase

    /**
     * One converter is shared by all methods, so stored text and query arguments use the same
     * date-time format. This matters because createdAt and updatedAt are compared and sorted as
     * text.
     */
    private val converters: DateTimeConverter = DateTimeConverter()

    /**
     * Built once in init and reused by every insert call.
     */
    private val insertionAdapter: EntityInsertAdapter<RepositoryAuthEntry>

    init {
        this.database = __db
        this.insertionAdapter = object : EntityInsertAdapter<RepositoryAuthEntry>() {
            // OR REPLACE makes id an upsert key: inserting an entry whose id already exists
            // removes the old row and writes all nine columns anew, including createdAt.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `AuthProcess` (`id`,`accessToken`,`createdAt`,`updatedAt`,`status`,`code`,`detail`,`ovBaseUrl`,`ovAuthToken`) VALUES (?,?,?,?,?,?,?,?,?)"

            // Placeholder positions follow the column list in createQuery, 1 through 9. id and
            // accessToken are bound directly because they are non-null in both the entity and the
            // table.
            override fun bind(statement: SQLiteStatement, entity: RepositoryAuthEntry) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.accessToken)
                // A null from serialize is bound as NULL, which the NOT NULL createdAt and
                // updatedAt columns reject, so the insert then fails with a constraint error.
                val _tmpCreatedAt: String? = converters.serialize(entity.createdAt)
                if (_tmpCreatedAt == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpCreatedAt)
                }
                val _tmpUpdatedAt: String? = converters.serialize(entity.updatedAt)
                if (_tmpUpdatedAt == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpUpdatedAt)
                }
                // The remaining five fields are nullable in the table, so a null value is stored
                // as NULL.
                val _tmpStatus: String? = entity.status
                if (_tmpStatus == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpStatus)
                }
                val _tmpCode: String? = entity.code
                if (_tmpCode == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpCode)
                }
                val _tmpDetail: String? = entity.detail
                if (_tmpDetail == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpDetail)
                }
                val _tmpOvBaseUrl: String? = entity.ovBaseUrl
                if (_tmpOvBaseUrl == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpOvBaseUrl)
                }
                val _tmpOvAuthToken: String? = entity.ovAuthToken
                if (_tmpOvAuthToken == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpOvAuthToken)
                }
            }
        }
    }

    /**
     * Runs as a write transaction; a failed insert, such as a NOT NULL violation, rolls back and
     * the exception reaches the caller.
     */
    override suspend fun insert(entity: RepositoryAuthEntry): Unit = performSuspending(
        db = database,
        isReadOnly = false,
        inTransaction = true,
        block = { connection -> insertionAdapter.insert(connection, entity) }
    )

    /**
     * Changes only status, updatedAt, code, detail and the two ov fields of the row with this id;
     * accessToken and createdAt keep their values. Each nullable argument is written as given, so
     * passing null clears that column rather than leaving it unchanged. If no row has the id,
     * nothing changes and no error is raised.
     */
    override suspend fun update(
        id: String,
        status: String?,
        code: String?,
        detail: String?,
        ovBaseUrl: String?,
        ovAuthToken: String?,
        updatedAt: LocalDateTime
    ): Unit = performSuspending(
        db = database,
        isReadOnly = false,
        inTransaction = true,
        block = { _connection ->
            val _sql: String =
                "UPDATE AuthProcess SET status = ?, updatedAt = ?, code = ?, detail = ?, ovBaseUrl = ?, ovAuthToken = ? WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indices follow the order of the SET list, not the parameter list: status is 1,
                // updatedAt is 2, and id comes last at 7 because it fills the WHERE placeholder.
                var _argIndex: Int = 1
                if (status == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, status)
                }
                _argIndex = 2
                // updatedAt goes through the same converter as insert, so the stored text matches
                // what getAuthProcesses sorts by.
                val _tmpUpdatedAt: String? = converters.serialize(updatedAt)
                if (_tmpUpdatedAt == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, _tmpUpdatedAt)
                }
                _argIndex = 3
                if (code == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, code)
                }
                _argIndex = 4
                if (detail == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, detail)
                }
                _argIndex = 5
                if (ovBaseUrl == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, ovBaseUrl)
                }
                _argIndex = 6
                if (ovAuthToken == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, ovAuthToken)
                }
                _argIndex = 7
                _stmt.bindText(_argIndex, id)
                // A single step runs the UPDATE; the statement returns no rows.
                _stmt.step()
            } finally {
                // Closed in finally, so the statement is released even when a bind or the step
                // throws.
                _stmt.close()
            }
        }
    )

    /**
     * Removes every row whose ovAuthToken equals the argument; there may be several, because the
     * column's index is not unique.
     */
    override suspend fun delete(ovAuthToken: String?): Unit = performSuspending(
        db = database,
        isReadOnly = false,
        inTransaction = true,
        block = { _connection ->
            val _sql: String = "DELETE FROM AuthProcess WHERE ovAuthToken = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)

            try {
                val _argIndex: Int = 1
                // A null argument is bound as NULL, and in SQL ovAuthToken = NULL is never true,
                // so delete(null) removes no rows, not even those whose token is null.
                ovAuthToken?.let {
                    _stmt.bindText(_argIndex, ovAuthToken)
                } ?: run {
                    _stmt.bindNull(_argIndex)
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    )

    /**
     * Emits the entries for one accessToken created after the given time, newest updatedAt first,
     * and emits again after any write to AuthProcess. Both comparisons run on the stored text, so
     * they follow the ordering of the converter's text form.
     */
    override fun getAuthProcesses(accessToken: String, createdAfter: LocalDateTime): Flow<List<RepositoryAuthEntry>> {
        val _sql: String =
            "SELECT * FROM AuthProcess WHERE accessToken = ? AND createdAt > ? ORDER BY updatedAt DESC"
        // The false argument keeps the query outside a transaction; arrayOf("AuthProcess") names
        // the table whose changes trigger a re-query.
        return createFlow(
            database,
            false,
            arrayOf("AuthProcess"),
            { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, accessToken)
                    _argIndex = 2
                    // If serialize returns null, createdAt > NULL is unknown for every row, so the
                    // emitted list is empty.
                    val _tmpCreatedAt: String? = converters.serialize(createdAfter)
                    if (_tmpCreatedAt == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, _tmpCreatedAt)
                    }
                    // Column positions are looked up by name once per query run, because SELECT *
                    // does not fix their order here; a missing column throws before any row is
                    // read.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfAccessToken: Int = getColumnIndexOrThrow(_stmt, "accessToken")
                    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                    val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                    val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                    val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                    val _columnIndexOfDetail: Int = getColumnIndexOrThrow(_stmt, "detail")
                    val _columnIndexOfOvBaseUrl: Int = getColumnIndexOrThrow(_stmt, "ovBaseUrl")
                    val _columnIndexOfOvAuthToken: Int = getColumnIndexOrThrow(_stmt, "ovAuthToken")
                    val _result: MutableList<RepositoryAuthEntry> = mutableListOf()
                    // An empty result leaves the loop at once, and an empty list is emitted.
                    while (_stmt.step()) {
                        val _item: RepositoryAuthEntry
                        val _tmpId: String
                        // id and accessToken are NOT NULL in the schema, so they are read without
                        // a null check.
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpAccessToken: String
                        _tmpAccessToken = _stmt.getText(_columnIndexOfAccessToken)
                        val _tmpCreatedAt_1: LocalDateTime?
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfCreatedAt)
                        }
                        // The entity needs a non-null LocalDateTime. A NULL column, or text that
                        // the converter maps to null, throws IllegalStateException, which ends
                        // this query run with that error instead of emitting a list.
                        val _tmpLocalDateTime: LocalDateTime = converters.deserialize(_tmp)
                            ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                        _tmpCreatedAt_1 = _tmpLocalDateTime
                        val _tmpUpdatedAt: LocalDateTime?
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(_columnIndexOfUpdatedAt)
                        }
                        val _tmpLocalDateTime_1: LocalDateTime = converters.deserialize(_tmp_1)
                            ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                        _tmpUpdatedAt = _tmpLocalDateTime_1
                        val _tmpStatus: String?
                        if (_stmt.isNull(_columnIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                        }
                        val _tmpCode: String?
                        if (_stmt.isNull(_columnIndexOfCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _stmt.getText(_columnIndexOfCode)
                        }
                        val _tmpDetail: String?
                        if (_stmt.isNull(_columnIndexOfDetail)) {
                            _tmpDetail = null
                        } else {
                            _tmpDetail = _stmt.getText(_columnIndexOfDetail)
                        }
                        val _tmpOvBaseUrl: String?
                        if (_stmt.isNull(_columnIndexOfOvBaseUrl)) {
                            _tmpOvBaseUrl = null
                        } else {
                            _tmpOvBaseUrl = _stmt.getText(_columnIndexOfOvBaseUrl)
                        }
                        val _tmpOvAuthToken: String?
                        if (_stmt.isNull(_columnIndexOfOvAuthToken)) {
                            _tmpOvAuthToken = null
                        } else {
                            _tmpOvAuthToken = _stmt.getText(_columnIndexOfOvAuthToken)
                        }
                        _item = RepositoryAuthEntry(
                            id = _tmpId,
                            accessToken = _tmpAccessToken,
                            createdAt = _tmpCreatedAt_1,
                            updatedAt = _tmpUpdatedAt,
                            status = _tmpStatus,
                            code = _tmpCode,
                            detail = _tmpDetail,
                            ovBaseUrl = _tmpOvBaseUrl,
                            ovAuthToken = _tmpOvAuthToken
                        )
                        _result.add(_item)
                    }
                    // The list is the lambda's value, which createFlow emits.
                    _result
                } finally {
                    _stmt.close()
                }
            }
        )
    }

    companion object {
        /**
         * Gives the database an empty converter list for this DAO in
         * getRequiredTypeConverterClasses.
         */
        public fun emptyList(): List<KClass<*>> = listOf<KClass<*>>()
    }
}
