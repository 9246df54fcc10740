package com.calvera.auth.repository

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.FlowUtil
import androidx.room.util.DBUtil
import androidx.room.util.SQLiteStatementUtil
import androidx.sqlite.SQLiteStatement
import entity.RepositoryAuthEntry
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

/**
 * Maps RepositoryAuthEntry to the AuthProcess table. DateTimeConverter stores the date fields as
 * text.
 */
class AuthProcessDao_Impl(__db: RoomDatabase) : AuthDao {
    private val database: RoomDatabase

    private val converters: DateTimeConverter = DateTimeConverter()

    private val insertionAdapter: EntityInsertAdapter<RepositoryAuthEntry>

    init {
        this.database = __db
        this.insertionAdapter = object : EntityInsertAdapter<RepositoryAuthEntry>() {
            // id is the primary key, so inserting an entry with an existing id replaces that row
            // instead of failing.
            override fun b(): String =
                "INSERT OR REPLACE INTO `AuthProcess` (`id`,`accessToken`,`createdAt`,`updatedAt`,`status`,`code`,`detail`,`ovBaseUrl`,`ovAuthToken`) VALUES (?,?,?,?,?,?,?,?,?)"

            // Positions 1 to 9 follow the column order in the INSERT string. Reordering either
            // side puts values into the wrong columns.
            protected fun bind(statement: SQLiteStatement, entity: RepositoryAuthEntry) {
                statement.U(1, entity.id)
                statement.U(2, entity.accessToken)
                val _tmpCreatedAt: String? = converters.serialize(entity.createdAt)
                if (_tmpCreatedAt == null) {
                    statement.l(3)
                } else {
                    statement.U(3, _tmpCreatedAt)
                }
                val _tmpUpdatedAt: String? = converters.serialize(entity.updatedAt)
                if (_tmpUpdatedAt == null) {
                    statement.l(4)
                } else {
                    statement.U(4, _tmpUpdatedAt)
                }
                val _tmpStatus: String? = entity.status
                if (_tmpStatus == null) {
                    statement.l(5)
                } else {
                    statement.U(5, _tmpStatus)
                }
                val _tmpCode: String? = entity.code
                if (_tmpCode == null) {
                    statement.l(6)
                } else {
                    statement.U(6, _tmpCode)
                }
                val _tmpDetail: String? = entity.detail
                if (_tmpDetail == null) {
                    statement.l(7)
                } else {
                    statement.U(7, _tmpDetail)
                }
                val _tmpOvBaseUrl: String? = entity.ovBaseUrl
                if (_tmpOvBaseUrl == null) {
                    statement.l(8)
                } else {
                    statement.U(8, _tmpOvBaseUrl)
                }
                val _tmpOvAuthToken: String? = entity.ovAuthToken
                if (_tmpOvAuthToken == null) {
                    statement.l(9)
                } else {
                    statement.U(9, _tmpOvAuthToken)
                }
            }

            override fun a(statement: SQLiteStatement, entity: RepositoryAuthEntry) = bind(statement, entity)
        }
    }

    /**
     * The insert runs as a write inside a transaction, and so do update and delete.
     */
    override suspend fun insert(entity: RepositoryAuthEntry): Unit = DBUtil.f(
        db = database,
        isReadOnly = false,
        inTransaction = true,
        block = { connection -> insertionAdapter.d(connection, entity) }
    )

    /**
     * The parameter order differs from the SQL. The indices below follow the SQL (status,
     * updatedAt, code, detail, ovBaseUrl, ovAuthToken, id), not the signature. accessToken and
     * createdAt are never changed, and an id with no row updates nothing.
     */
    override suspend fun update(
        id: String,
        status: String?,
        code: String?,
        detail: String?,
        ovBaseUrl: String?,
        ovAuthToken: String?,
        updatedAt: LocalDateTime
    ): Unit = DBUtil.f(
        db = database,
        isReadOnly = false,
        inTransaction = true,
        block = { _connection ->
            val _sql: String =
                "UPDATE AuthProcess SET status = ?, updatedAt = ?, code = ?, detail = ?, ovBaseUrl = ?, ovAuthToken = ? WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.W0(_sql)
            try {
                var _argIndex: Int = 1
                // Every column in the SET list is overwritten on each call, so callers must pass
                // the current values of fields they want to keep.
                if (status == null) {
                    _stmt.l(_argIndex)
                } else {
                    _stmt.U(_argIndex, status)
                }
                _argIndex = 2
                val _tmpUpdatedAt: String? = converters.serialize(updatedAt)
                if (_tmpUpdatedAt == null) {
                    _stmt.l(_argIndex)
                } else {
                    _stmt.U(_argIndex, _tmpUpdatedAt)
                }
                _argIndex = 3
                if (code == null) {
                    _stmt.l(_argIndex)
                } else {
                    _stmt.U(_argIndex, code)
                }
                _argIndex = 4
                if (detail == null) {
                    _stmt.l(_argIndex)
                } else {
                    _stmt.U(_argIndex, detail)
                }
                _argIndex = 5
                if (ovBaseUrl == null) {
                    _stmt.l(_argIndex)
                } else {
                    _stmt.U(_argIndex, ovBaseUrl)
                }
                _argIndex = 6
                if (ovAuthToken == null) {
                    _stmt.l(_argIndex)
                } else {
                    _stmt.U(_argIndex, ovAuthToken)
                }
                _argIndex = 7
                _stmt.U(_argIndex, id)
                _stmt.O0()
            } finally {
                // Closing in finally releases the statement even when execution throws.
                _stmt.close()
            }
        }
    )

    /**
     * Matching uses "= ?", and ovAuthToken is not unique, so one call can remove several rows. In
     * SQL a NULL parameter equals nothing, so rows whose ovAuthToken is NULL are never removed
     * this way.
     */
    override suspend fun delete(ovAuthToken: String?): Unit = DBUtil.f(
        db = database,
        isReadOnly = false,
        inTransaction = true,
        block = { _connection ->
            val _sql: String = "DELETE FROM AuthProcess WHERE ovAuthToken = ?"
            val _stmt: SQLiteStatement = _connection.W0(_sql)

            try {
                val _argIndex: Int = 1
                ovAuthToken?.let {
                    _stmt.U(_argIndex, ovAuthToken)
                } ?: run {
                    _stmt.l(_argIndex)
                }
                _stmt.O0()
            } finally {
                _stmt.close()
            }
        }
    )

    /**
     * Rows must match accessToken exactly and have createdAt strictly later than createdAfter.
     * Results come newest updatedAt first. Both dates are compared as text, so the serialized form
     * must sort in time order for ">" and ORDER BY to mean earlier or later.
     */
    override fun getAuthProcesses(accessToken: String, createdAfter: LocalDateTime): Flow<List<RepositoryAuthEntry?>> {
        val _sql: String =
            "SELECT * FROM AuthProcess WHERE accessToken = ? AND createdAt > ? ORDER BY updatedAt DESC"
        return FlowUtil.a(
            database,
            false,
            arrayOf("AuthProcess"),
            { _connection ->
                val _stmt: SQLiteStatement = _connection.W0(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.U(_argIndex, accessToken)
                    _argIndex = 2
                    val _tmpCreatedAt: String? = converters.serialize(createdAfter)
                    if (_tmpCreatedAt == null) {
                        _stmt.l(_argIndex)
                    } else {
                        _stmt.U(_argIndex, _tmpCreatedAt)
                    }
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter.
                    val _columnIndexOfId: Int = SQLiteStatementUtil.d(_stmt, "id")
                    val _columnIndexOfAccessToken: Int = SQLiteStatementUtil.d(_stmt, "accessToken")
                    val _columnIndexOfCreatedAt: Int = SQLiteStatementUtil.d(_stmt, "createdAt")
                    val _columnIndexOfUpdatedAt: Int = SQLiteStatementUtil.d(_stmt, "updatedAt")
                    val _columnIndexOfStatus: Int = SQLiteStatementUtil.d(_stmt, "status")
                    val _columnIndexOfCode: Int = SQLiteStatementUtil.d(_stmt, "code")
                    val _columnIndexOfDetail: Int = SQLiteStatementUtil.d(_stmt, "detail")
                    val _columnIndexOfOvBaseUrl: Int = SQLiteStatementUtil.d(_stmt, "ovBaseUrl")
                    val _columnIndexOfOvAuthToken: Int = SQLiteStatementUtil.d(_stmt, "ovAuthToken")
                    // The element type allows null, but every row read below adds a non-null
                    // entry.
                    val _result: MutableList<RepositoryAuthEntry?> = mutableListOf()
                    while (_stmt.O0()) {
                        val _item: RepositoryAuthEntry?
                        val _tmpId: String
                        _tmpId = _stmt.p0(_columnIndexOfId)
                        val _tmpAccessToken: String
                        _tmpAccessToken = _stmt.p0(_columnIndexOfAccessToken)
                        val _tmpCreatedAt_1: LocalDateTime?
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.p0(_columnIndexOfCreatedAt)
                        }
                        // A stored date that deserialize cannot turn back into a LocalDateTime
                        // throws here and fails the whole query, not just this row.
                        val _tmpLocalDateTime: LocalDateTime = converters.deserialize(_tmp)
                            ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                        _tmpCreatedAt_1 = _tmpLocalDateTime
                        val _tmpUpdatedAt: LocalDateTime?
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.p0(_columnIndexOfUpdatedAt)
                        }
                        val _tmpLocalDateTime_1: LocalDateTime = converters.deserialize(_tmp_1)
                            ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                        _tmpUpdatedAt = _tmpLocalDateTime_1
                        val _tmpStatus: String?
                        if (_stmt.isNull(_columnIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = _stmt.p0(_columnIndexOfStatus)
                        }
                        val _tmpCode: String?
                        if (_stmt.isNull(_columnIndexOfCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _stmt.p0(_columnIndexOfCode)
                        }
                        val _tmpDetail: String?
                        if (_stmt.isNull(_columnIndexOfDetail)) {
                            _tmpDetail = null
                        } else {
                            _tmpDetail = _stmt.p0(_columnIndexOfDetail)
                        }
                        val _tmpOvBaseUrl: String?
                        if (_stmt.isNull(_columnIndexOfOvBaseUrl)) {
                            _tmpOvBaseUrl = null
                        } else {
                            _tmpOvBaseUrl = _stmt.p0(_columnIndexOfOvBaseUrl)
                        }
                        val _tmpOvAuthToken: String?
                        if (_stmt.isNull(_columnIndexOfOvAuthToken)) {
                            _tmpOvAuthToken = null
                        } else {
                            _tmpOvAuthToken = _stmt.p0(_columnIndexOfOvAuthToken)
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
                    _result
                } finally {
                    _stmt.close()
                }
            }
        )
    }

    companion object {
        public fun emptyList(): List<Any> = listOf<Any>()
    }
}
