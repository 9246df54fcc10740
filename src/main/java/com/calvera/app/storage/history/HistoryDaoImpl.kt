/*
 * Reads and writes the app's history in two tables of a Room database: one row per recorded view
 * and one per document. Two insert adapters, built once in init, turn an entity into statement
 * bindings. The blocking and suspending insert methods run those adapters on a writable connection
 * inside a transaction. Reads step through a SELECT row by row, look up each column's position by
 * name, and rebuild entities, turning stored epoch millis into LocalDateTime and dtil text into
 * DocTypeInList. The observe variants wrap that same mapping in a Flow that queries again when its
 * table changes.
 */
package com.calvera.app.storage.history

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import com.calvera.app.daos.DocItemDao.DocTypeInList
import app.history.HistoryDao
import app.history.HistoryDocument
import app.history.HistoryUpdatableInfo
import app.history.HistoryView
import app.history.TimeConverter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state beyond the database and the two insert adapters, so one instance can serve every
 * caller of that database.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION", "NAME_SHADOWING", "REDUNDANT_ELSE_IN_WHEN", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER")
public class HistoryDaoImpl(
  __db: RoomDatabase,
) : HistoryDao {
  /**
   * Every method gets its connection from this database; it is assigned once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  /**
   * Used by both insertView methods. Because of OR ABORT, a row that breaks a constraint aborts
   * the statement and the insert throws.
   */
  private val __insertAdapterOfHistoryView: EntityInsertAdapter<HistoryView>

  /**
   * Used by both insertDocument methods. Because of OR IGNORE, a row that hits a uniqueness
   * constraint is skipped silently, so inserting a document that is already stored leaves the
   * stored row as it was.
   */
  private val __insertAdapterOfHistoryDocument: EntityInsertAdapter<HistoryDocument>

  /**
   * The adapters are created once here and reused by every insert call, so their queries are not
   * rebuilt on each insert.
   */
  init {
    this.__db = __db
    __insertAdapterOfHistoryView = object : EntityInsertAdapter<HistoryView>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `historyViewsDatabase` (`id`,`date`,`basePointer`,`docNumPointer`,`par`,`dst`,`offset`,`text`,`numOfViews`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Parameter positions 1–9 must follow the column list in createQuery. Reordering one without
      // the other puts values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: HistoryView) {
        statement.bindLong(1, entity.id)
        // The date is stored as epoch millis. observeViews and getViews turn it back with
        // toLocalDateTime, so the two conversions must stay inverse to each other.
        statement.bindLong(2, TimeConverter.toEpochMillis(entity.date))
        statement.bindText(3, entity.basePointer)
        statement.bindText(4, entity.docNumPointer)
        // Nullable fields get an explicit bindNull. Non-null fields such as basePointer are bound
        // directly.
        val _tmpPar: String? = entity.par
        if (_tmpPar == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPar)
        }
        val _tmpDst: String? = entity.dst
        if (_tmpDst == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDst)
        }
        // offset and numOfViews are Ints widened to Long for SQLite's integer binding. The read
        // paths narrow them back with toInt.
        statement.bindLong(7, entity.offset.toLong())
        val _tmpText: String? = entity.text
        if (_tmpText == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpText)
        }
        statement.bindLong(9, entity.numOfViews.toLong())
      }
    }
    __insertAdapterOfHistoryDocument = object : EntityInsertAdapter<HistoryDocument>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `historyDocumentsDatabase` (`base`,`docNum`,`actualDocNum`,`title`,`redDate`,`edType`,`edition`,`header`,`dtil`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryDocument) {
        statement.bindText(1, entity.base)
        statement.bindText(2, entity.docNum)
        statement.bindText(3, entity.actualDocNum)
        // The editable fields live in the nested HistoryUpdatableInfo and are flattened into
        // columns 4–9 of the one row.
        val _tmp: HistoryUpdatableInfo = entity.updatableInfo
        val _tmpTitle: String? = _tmp.title
        if (_tmpTitle == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTitle)
        }
        val _tmpRedDate: String? = _tmp.redDate
        if (_tmpRedDate == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpRedDate)
        }
        val _tmpEdType: String? = _tmp.edType
        if (_tmpEdType == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpEdType)
        }
        val _tmpEdition: String? = _tmp.edition
        if (_tmpEdition == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpEdition)
        }
        val _tmpHeader: String? = _tmp.header
        if (_tmpHeader == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpHeader)
        }
        // dtil is never null. It is written as text through typeToString and read back through
        // stringToType.
        statement.bindText(9, typeToString(_tmp.dtil))
      }
    }
  }

  /**
   * Runs the view insert on a writable connection inside a transaction and blocks the calling
   * thread until the insert finishes or throws.
   */
  public override fun insertViewBlocking(historyView: HistoryView) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfHistoryView.insert(_connection, historyView)
    }
  }

  /**
   * Blocking document insert. With OR IGNORE, a duplicate key produces no error and no change.
   */
  public override fun insertDocumentBlocking(historyDocument: HistoryDocument) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfHistoryDocument.insert(_connection, historyDocument)
    }
  }

  /**
   * Suspending form of insertViewBlocking, with the same writable, transactional connection and
   * the same abort-on-conflict rule.
   */
  public override suspend fun insertView(historyView: HistoryView): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfHistoryView.insert(_connection, historyView)
  }

  /**
   * Suspending form of insertDocumentBlocking. A document already stored is left unchanged.
   */
  public override suspend fun insertDocument(historyDocument: HistoryDocument): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfHistoryDocument.insert(_connection, historyDocument)
  }

  /**
   * Rewrites actualDocNum and every editable field of the rows whose base and actualDocNum equal
   * base and oldActualDocNum; docNum is never touched. Example: a row with base "A" and
   * actualDocNum "7", updated with oldActualDocNum "7" and actualDocNum "8", now holds "8". A
   * second identical call matches no row and finishes without error.
   */
  public override suspend fun updateDocument(
    base: String,
    oldActualDocNum: String,
    actualDocNum: String,
    title: String?,
    redDate: String?,
    edType: String?,
    edition: String?,
    header: String?,
    dtil: DocTypeInList,
  ): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "UPDATE historyDocumentsDatabase SET actualDocNum=?, title=?, redDate=?, edType=?, edition=?, header=?, dtil=? WHERE base=? AND actualDocNum=?"
        // use closes the prepared statement even if a bind or the step throws.
        _connection.prepare(_sql).use { _stmt -> 
          var _argIndex: Int = 1
          // Indexes 1–7 fill the SET list in SQL order, and 8–9 fill the WHERE clause.
          _stmt.bindText(_argIndex, actualDocNum)
          _argIndex = 2
          // A null argument writes NULL and clears the stored value; it does not keep the old one.
          if (title == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, title)
          }
          _argIndex = 3
          if (redDate == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, redDate)
          }
          _argIndex = 4
          if (edType == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, edType)
          }
          _argIndex = 5
          if (edition == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, edition)
          }
          _argIndex = 6
          if (header == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, header)
          }
          _argIndex = 7
          // The enum is stored with the same text mapping the insert adapter uses, so reads can
          // convert it back.
          _stmt.bindText(_argIndex, typeToString(dtil))
          _argIndex = 8
          _stmt.bindText(_argIndex, base)
          _argIndex = 9
          // The old number goes in the WHERE clause, so rows are found by their actualDocNum from
          // before the update.
          _stmt.bindText(_argIndex, oldActualDocNum)
          // One step runs the UPDATE. It returns no rows, and the result is not checked.
          _stmt.step()
        }
  }

  /**
   * The Flow emits a newest-first list when collected, and again each time historyViewsDatabase is
   * invalidated by a write.
   */
  public override fun observeViews(): Flow<List<HistoryView>> {
    // The date column holds epoch millis, so descending numeric order puts the newest first. Rows
    // with equal dates have no defined order.
    val _sql: String = "SELECT * FROM historyViewsDatabase order by date desc"
    // The table array lists the tables whose changes trigger a fresh query. The query itself runs
    // outside a transaction.
    return createFlow(__db, false, arrayOf("historyViewsDatabase")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> 
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        // Column positions are looked up by name once per query because SELECT * order follows the
        // table definition. getColumnIndexOrThrow throws if a column is missing.
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfBasePointer: Int = getColumnIndexOrThrow(_stmt, "basePointer")
        val _columnIndexOfDocNumPointer: Int = getColumnIndexOrThrow(_stmt, "docNumPointer")
        val _columnIndexOfPar: Int = getColumnIndexOrThrow(_stmt, "par")
        val _columnIndexOfDst: Int = getColumnIndexOrThrow(_stmt, "dst")
        val _columnIndexOfOffset: Int = getColumnIndexOrThrow(_stmt, "offset")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfNumOfViews: Int = getColumnIndexOrThrow(_stmt, "numOfViews")
        val _result: MutableList<HistoryView> = mutableListOf()
        // step returns true once per row, so an empty table yields an empty list.
        while (_stmt.step()) {
          val _item: HistoryView
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDate: java.time.LocalDateTime
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          // TimeConverter's extension turns the stored millis back into the LocalDateTime that was
          // given to toEpochMillis on insert.
          _tmpDate = with(TimeConverter) { _tmp.toLocalDateTime() }
          val _tmpBasePointer: String
          _tmpBasePointer = _stmt.getText(_columnIndexOfBasePointer)
          val _tmpDocNumPointer: String
          _tmpDocNumPointer = _stmt.getText(_columnIndexOfDocNumPointer)
          val _tmpPar: String?
          if (_stmt.isNull(_columnIndexOfPar)) {
            _tmpPar = null
          } else {
            _tmpPar = _stmt.getText(_columnIndexOfPar)
          }
          val _tmpDst: String?
          if (_stmt.isNull(_columnIndexOfDst)) {
            _tmpDst = null
          } else {
            _tmpDst = _stmt.getText(_columnIndexOfDst)
          }
          val _tmpOffset: Int
          // toInt keeps only the low 32 bits. A stored value of 4294967297 would come back as 1.
          _tmpOffset = _stmt.getLong(_columnIndexOfOffset).toInt()
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpNumOfViews: Int
          _tmpNumOfViews = _stmt.getLong(_columnIndexOfNumOfViews).toInt()
          // The arguments are positional and must match HistoryView's constructor order.
          _item = HistoryView(_tmpId,_tmpDate,_tmpBasePointer,_tmpDocNumPointer,_tmpPar,_tmpDst,_tmpOffset,_tmpText,_tmpNumOfViews)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * There is no ORDER BY, so the list order is whatever SQLite returns. The Flow re-emits when
   * historyDocumentsDatabase changes.
   */
  public override fun observeDocuments(): Flow<List<HistoryDocument>> {
    val _sql: String = "SELECT * FROM historyDocumentsDatabase"
    return createFlow(__db, false, arrayOf("historyDocumentsDatabase")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> 
        val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
        val _columnIndexOfDocNum: Int = getColumnIndexOrThrow(_stmt, "docNum")
        val _columnIndexOfActualDocNum: Int = getColumnIndexOrThrow(_stmt, "actualDocNum")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfRedDate: Int = getColumnIndexOrThrow(_stmt, "redDate")
        val _columnIndexOfEdType: Int = getColumnIndexOrThrow(_stmt, "edType")
        val _columnIndexOfEdition: Int = getColumnIndexOrThrow(_stmt, "edition")
        val _columnIndexOfHeader: Int = getColumnIndexOrThrow(_stmt, "header")
        val _columnIndexOfDtil: Int = getColumnIndexOrThrow(_stmt, "dtil")
        val _result: MutableList<HistoryDocument> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoryDocument
          val _tmpBase: String
          _tmpBase = _stmt.getText(_columnIndexOfBase)
          val _tmpDocNum: String
          _tmpDocNum = _stmt.getText(_columnIndexOfDocNum)
          val _tmpActualDocNum: String
          _tmpActualDocNum = _stmt.getText(_columnIndexOfActualDocNum)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpRedDate: String?
          if (_stmt.isNull(_columnIndexOfRedDate)) {
            _tmpRedDate = null
          } else {
            _tmpRedDate = _stmt.getText(_columnIndexOfRedDate)
          }
          val _tmpEdType: String?
          if (_stmt.isNull(_columnIndexOfEdType)) {
            _tmpEdType = null
          } else {
            _tmpEdType = _stmt.getText(_columnIndexOfEdType)
          }
          val _tmpEdition: String?
          if (_stmt.isNull(_columnIndexOfEdition)) {
            _tmpEdition = null
          } else {
            _tmpEdition = _stmt.getText(_columnIndexOfEdition)
          }
          val _tmpHeader: String?
          if (_stmt.isNull(_columnIndexOfHeader)) {
            _tmpHeader = null
          } else {
            _tmpHeader = _stmt.getText(_columnIndexOfHeader)
          }
          val _tmpUpdatableInfo: HistoryUpdatableInfo
          val _tmpDtil: DocTypeInList
          // stringToType throws for text it does not know, so one bad dtil value fails the whole
          // query.
          _tmpDtil = stringToType(_stmt.getText(_columnIndexOfDtil))
          // The six flattened columns are regrouped into the nested object, reversing the split
          // done on insert.
          _tmpUpdatableInfo = HistoryUpdatableInfo(_tmpTitle,_tmpRedDate,_tmpEdType,_tmpEdition,_tmpHeader,_tmpDtil)
          _item = HistoryDocument(_tmpBase,_tmpDocNum,_tmpActualDocNum,_tmpUpdatableInfo)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Same row mapping as observeViews, but run once, read-only and outside a transaction, blocking
   * the caller until the list is built.
   */
  public override fun getViews(): List<HistoryView> {
    val _sql: String = "SELECT * FROM historyViewsDatabase order by date desc"
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt -> 
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfBasePointer: Int = getColumnIndexOrThrow(_stmt, "basePointer")
        val _columnIndexOfDocNumPointer: Int = getColumnIndexOrThrow(_stmt, "docNumPointer")
        val _columnIndexOfPar: Int = getColumnIndexOrThrow(_stmt, "par")
        val _columnIndexOfDst: Int = getColumnIndexOrThrow(_stmt, "dst")
        val _columnIndexOfOffset: Int = getColumnIndexOrThrow(_stmt, "offset")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfNumOfViews: Int = getColumnIndexOrThrow(_stmt, "numOfViews")
        val _result: MutableList<HistoryView> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoryView
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDate: java.time.LocalDateTime
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = with(TimeConverter) { _tmp.toLocalDateTime() }
          val _tmpBasePointer: String
          _tmpBasePointer = _stmt.getText(_columnIndexOfBasePointer)
          val _tmpDocNumPointer: String
          _tmpDocNumPointer = _stmt.getText(_columnIndexOfDocNumPointer)
          val _tmpPar: String?
          if (_stmt.isNull(_columnIndexOfPar)) {
            _tmpPar = null
          } else {
            _tmpPar = _stmt.getText(_columnIndexOfPar)
          }
          val _tmpDst: String?
          if (_stmt.isNull(_columnIndexOfDst)) {
            _tmpDst = null
          } else {
            _tmpDst = _stmt.getText(_columnIndexOfDst)
          }
          val _tmpOffset: Int
          _tmpOffset = _stmt.getLong(_columnIndexOfOffset).toInt()
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpNumOfViews: Int
          _tmpNumOfViews = _stmt.getLong(_columnIndexOfNumOfViews).toInt()
          _item = HistoryView(_tmpId,_tmpDate,_tmpBasePointer,_tmpDocNumPointer,_tmpPar,_tmpDst,_tmpOffset,_tmpText,_tmpNumOfViews)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * The docNum argument is compared with the actualDocNum column, not the docNum column. A missing
   * row deletes nothing and raises no error.
   */
  public override fun deleteDocument(base: String, docNum: String): Unit {
    val _sql: String = "DELETE FROM historyDocumentsDatabase WHERE base=? AND actualDocNum=?"
    return performBlocking(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt -> 
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, base)
        _argIndex = 2
        _stmt.bindText(_argIndex, docNum)
        // A single step runs the DELETE, which removes every row matching both values.
        _stmt.step()
      }
    }
  }

  /**
   * Blocking, one-shot counterpart of observeDocuments with the same mapping and the same failure
   * on an unknown dtil.
   */
  public override fun getDocuments(): List<HistoryDocument> {
    val _sql: String = "SELECT * FROM historyDocumentsDatabase"
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt -> 
        val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
        val _columnIndexOfDocNum: Int = getColumnIndexOrThrow(_stmt, "docNum")
        val _columnIndexOfActualDocNum: Int = getColumnIndexOrThrow(_stmt, "actualDocNum")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfRedDate: Int = getColumnIndexOrThrow(_stmt, "redDate")
        val _columnIndexOfEdType: Int = getColumnIndexOrThrow(_stmt, "edType")
        val _columnIndexOfEdition: Int = getColumnIndexOrThrow(_stmt, "edition")
        val _columnIndexOfHeader: Int = getColumnIndexOrThrow(_stmt, "header")
        val _columnIndexOfDtil: Int = getColumnIndexOrThrow(_stmt, "dtil")
        val _result: MutableList<HistoryDocument> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoryDocument
          val _tmpBase: String
          _tmpBase = _stmt.getText(_columnIndexOfBase)
          val _tmpDocNum: String
          _tmpDocNum = _stmt.getText(_columnIndexOfDocNum)
          val _tmpActualDocNum: String
          _tmpActualDocNum = _stmt.getText(_columnIndexOfActualDocNum)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpRedDate: String?
          if (_stmt.isNull(_columnIndexOfRedDate)) {
            _tmpRedDate = null
          } else {
            _tmpRedDate = _stmt.getText(_columnIndexOfRedDate)
          }
          val _tmpEdType: String?
          if (_stmt.isNull(_columnIndexOfEdType)) {
            _tmpEdType = null
          } else {
            _tmpEdType = _stmt.getText(_columnIndexOfEdType)
          }
          val _tmpEdition: String?
          if (_stmt.isNull(_columnIndexOfEdition)) {
            _tmpEdition = null
          } else {
            _tmpEdition = _stmt.getText(_columnIndexOfEdition)
          }
          val _tmpHeader: String?
          if (_stmt.isNull(_columnIndexOfHeader)) {
            _tmpHeader = null
          } else {
            _tmpHeader = _stmt.getText(_columnIndexOfHeader)
          }
          val _tmpUpdatableInfo: HistoryUpdatableInfo
          val _tmpDtil: DocTypeInList
          _tmpDtil = stringToType(_stmt.getText(_columnIndexOfDtil))
          _tmpUpdatableInfo = HistoryUpdatableInfo(_tmpTitle,_tmpRedDate,_tmpEdType,_tmpEdition,_tmpHeader,_tmpDtil)
          _item = HistoryDocument(_tmpBase,_tmpDocNum,_tmpActualDocNum,_tmpUpdatableInfo)
          _result.add(_item)
        }
        _result
      }
    }
  }

  // Stored in the dtil column as the enum constant's name
  private fun typeToString(_value: DocTypeInList): String = when (_value) {
    // The when has no else branch, so a new DocTypeInList constant stops compilation here until it
    // is mapped. stringToType must accept the same string, or rows holding it throw when read.
    DocTypeInList.none -> "none"
    DocTypeInList.error -> "error"
    DocTypeInList.d -> "d"
    DocTypeInList.v1 -> "v1"
    DocTypeInList.v2 -> "v2"
    DocTypeInList.n1 -> "n1"
    DocTypeInList.n2 -> "n2"
    DocTypeInList.not_used -> "not_used"
  }

  /**
   * Matching is exact and case-sensitive. "v1" gives v1, while "V1" or an empty string throws
   * IllegalArgumentException.
   */
  private fun stringToType(_value: String): DocTypeInList = when (_value) {
    "none" -> DocTypeInList.none
    "error" -> DocTypeInList.error
    "d" -> DocTypeInList.d
    "v1" -> DocTypeInList.v1
    "v2" -> DocTypeInList.v2
    "n1" -> DocTypeInList.n1
    "n2" -> DocTypeInList.n2
    "not_used" -> DocTypeInList.not_used
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * No external type converters are needed. Time values go through the TimeConverter object
   * directly, and enums go through the private functions above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
