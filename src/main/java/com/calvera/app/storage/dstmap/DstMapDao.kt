/*
 * Reads and writes DstMapItem rows, each pairing an integer dst with an integer par, through a
 * RoomDatabase. Each method runs its SQL inside performBlocking on a connection lent by __db.
 * Reads ask for a read-only connection without a transaction, while insertAll and deleteAll ask
 * for a writable one inside a transaction. Rows can be looked up by dst, by exact par, or by the
 * nearest par at or below a bound. Inserts go through one reusable adapter that replaces any row
 * with the same dst.
 */
package com.calvera.app.storage.dstmap

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import com.calvera.app.storage.dstmap.DstMapItem
import app.dstmap.DstMapTransaction
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class DstMapDao(__db: RoomDatabase) : DstMapTransaction {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertAll call.
   */
  private val __insertAdapterOfContentReference: EntityInsertAdapter<DstMapItem>

  init {
    this.__db = __db
    this.__insertAdapterOfContentReference = DstMapItemInsertionAdapter()
  }

  public override fun insertAll(items: List<DstMapItem>) {
    // Runs in a write transaction, so a failure part way rolls back the whole list. When the list
    // repeats a dst, the later item wins, because each insert replaces the earlier row.
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfContentReference.insert(_connection, items)
    }
  }

  public override fun getByDst(dst: Int): DstMapItem? {
    val _sql: String = "SELECT * FROM DstMapItem WHERE dst = ? LIMIT 1"
    // dst is the table's primary key, so at most one row can match; the result is null when none
    // does.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, dst.toLong())
        // Column positions looked up by name.
        val _columnIndexOfDst: Int = getColumnIndexOrThrow(_stmt, "dst")
        val _columnIndexOfPar: Int = getColumnIndexOrThrow(_stmt, "par")
        val _result: DstMapItem?
        if (_stmt.step()) {
          val _tmpDst: Int = _stmt.getLong(_columnIndexOfDst).toInt()
          val _tmpPar: Int = _stmt.getLong(_columnIndexOfPar).toInt()
          _result = DstMapItem(_tmpDst, _tmpPar)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Returns the row with the greatest par that does not exceed the given one.
  public override fun getNearestByPar(par: Int): DstMapItem? {
    // Example: with rows at par 10, 20 and 30, par 25 yields the par 20 row and par 5 yields null.
    // The query sets no order among rows that share the chosen par.
    val _sql: String = "SELECT * FROM DstMapItem WHERE par <= ? ORDER BY par DESC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, par.toLong())
        val _columnIndexOfDst: Int = getColumnIndexOrThrow(_stmt, "dst")
        val _columnIndexOfPar: Int = getColumnIndexOrThrow(_stmt, "par")
        val _result: DstMapItem?
        if (_stmt.step()) {
          val _tmpDst: Int = _stmt.getLong(_columnIndexOfDst).toInt()
          val _tmpPar: Int = _stmt.getLong(_columnIndexOfPar).toInt()
          _result = DstMapItem(_tmpDst, _tmpPar)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getDstsByPar(par: Int): IntArray {
    // Only the dst column is selected, hence index 0 below. Values come back ascending, and the
    // array is empty when no row has that par.
    val _sql: String = "SELECT dst FROM DstMapItem WHERE par = ? ORDER BY dst"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, par.toLong())
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0).toInt())
        }
        _result.toIntArray()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByDsts(vararg dst: Int): Array<DstMapItem> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM DstMapItem WHERE dst in (")
    // One placeholder per argument, so three dsts give dst in (?,?,?).
    appendPlaceholders(_stringBuilder, dst.size)
    val _sql: String = _stringBuilder.append(")").toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are numbered from 1.
        var _argIndex: Int = 1
        for (_item: Int in dst) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfDst: Int = getColumnIndexOrThrow(_stmt, "dst")
        val _columnIndexOfPar: Int = getColumnIndexOrThrow(_stmt, "par")
        val _listResult: MutableList<DstMapItem> = mutableListOf()
        // The query fixes no row order. Dsts with no row are simply absent, and a repeated
        // argument does not repeat a row.
        while (_stmt.step()) {
          val _tmpDst: Int = _stmt.getLong(_columnIndexOfDst).toInt()
          val _tmpPar: Int = _stmt.getLong(_columnIndexOfPar).toInt()
          _listResult.add(DstMapItem(_tmpDst, _tmpPar))
        }
        _listResult.toTypedArray()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM DstMapItem"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE, inside a write transaction like insertAll.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Lists no type converter classes; the database maps DstMapTransaction to this list.
     */
    public fun emptyList(): List<KClass<*>> = kotlin.collections.emptyList()
  }

  private class DstMapItemInsertionAdapter : EntityInsertAdapter<DstMapItem>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `DstMapItem` (`dst`,`par`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: DstMapItem): Unit {
      // Positions 1 and 2 follow the column order named in createQuery.
      statement.bindLong(1, entity.dst.toLong())
      statement.bindLong(2, entity.par.toLong())
    }
  }
}
