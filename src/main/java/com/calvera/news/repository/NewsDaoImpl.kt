/*
 * Implements NewsDao over Room. Inserts and viewed-flag updates run as suspending writes inside a
 * transaction, and observeNews returns a Flow that re-runs its query whenever the News table
 * changes. A compiled insert adapter and a reusable update statement are built once in init and
 * shared by all calls. Dates are stored as TEXT through LocalDateConverter.
 */
package com.calvera.news.repository

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.calvera.news.data.News
import java.time.LocalDate
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

class NewsDaoImpl(
  __db: RoomDatabase
) : NewsDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfNewsEntity: EntityInsertionAdapter<News>

  private val __dateConverter: LocalDateConverter = LocalDateConverter()

  private val __viewedUpdateStatement: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfNewsEntity = object : EntityInsertionAdapter<News>(__db) {
      // OR IGNORE skips a News whose id already exists, so the stored row, including its viewed
      // flag, stays as it is.
      override fun createQuery(): String =
          "INSERT OR IGNORE INTO `News` (`id`,`viewed`,`publishedAt`,`title`,`descr`) VALUES (?,?,?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, entity: News) {
        statement.bindLong(1, entity.id.toLong())
        // Booleans are stored as 1 for true and 0 for false, matching the INTEGER viewed column.
        val _tmp: Int = if (entity.viewed) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmpPublishedAt: LocalDate? = entity.publishedAt
        // A null date, or a null returned by the converter, binds SQL NULL in place of text.
        val _tmp_1: String? = __dateConverter.formatDate(_tmpPublishedAt)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmp_1)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpTitle)
        }
        val _tmpDescr: String? = entity.descr
        if (_tmpDescr == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpDescr)
        }
      }
    }
    this.__viewedUpdateStatement = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE News SET viewed=? WHERE id=?"
        return _query
      }
    }
  }

  /**
   * Runs on Room's write path; if insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls the write back.
   */
  public override suspend fun insertEntity(entity: News): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfNewsEntity.insert(entity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun updateViewedById(id: Int, isViewed: Boolean): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // The shared statement is acquired before binding and released in the outer finally, so it
      // is returned even when the update fails.
      val _stmt: SupportSQLiteStatement = __viewedUpdateStatement.acquire()
      val _tmp: Int = if (isViewed) 1 else 0
      _stmt.bindLong(1, _tmp.toLong())
      _stmt.bindLong(2, id.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __viewedUpdateStatement.release(_stmt)
      }
    }
  })

  public override fun observeNews(): Flow<List<News>> {
    // Selects only id and viewed for rows with viewed=1, so each News comes back with a null date,
    // title and descr.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT id, viewed FROM News WHERE viewed=1", 0)
    // Watching the News table makes the flow emit a fresh list after each change to that table.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("News"), object : Callable<List<News>> {
      public override fun call(): List<News> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<News> = ArrayList<News>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _tmpId: Int = _cursor.getInt(0)
            val _tmpViewed: Boolean = _cursor.getInt(1) != 0
            _result.add(News(_tmpId, _tmpViewed, null, null, null))
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query object is released only when this callable is finalized, because the flow may
      // re-run the query many times.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
