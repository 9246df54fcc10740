/*
 * Reads and writes the bookmark, bookmark root, folder, monitored item, synced bookmark, offline
 * document and download work tables of one RoomDatabase. Each writing method runs through
 * performSuspending as its own writing transaction, and the set* methods wrap an interface default
 * in one transaction. Methods returning Flow use createFlow, which runs the read again whenever a
 * listed table changes, so each reader must list every table it queries. Bind helpers write an
 * entity's columns in the order of the INSERT column list, and read helpers look columns up by
 * name. Enums are stored by name, and dates pass through one shared DateTimeJsonMapper.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.performInTransactionSuspending
import androidx.sqlite.SQLiteStatement
import com.calvera.app.daos.DocItemDao
import java.time.LocalDateTime
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION", "NAME_SHADOWING", "REDUNDANT_ELSE_IN_WHEN", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER")
public class BookmarksDao_Impl(
  __db: RoomDatabase,
) : BookmarksDao {
  /**
   * Assigned from the constructor parameter of the same name in init; every statement, transaction
   * and flow in this class runs against this database.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfBookmarkRootDb: EntityInsertAdapter<BookmarkRootDb>

  private val __insertAdapterOfBookmarkDb: EntityInsertAdapter<BookmarkDb>

  private val __insertAdapterOfOfflineDocDb: EntityInsertAdapter<OfflineDocDb>

  private val __insertAdapterOfDownloadWorkDb: EntityInsertAdapter<DownloadWorkDb> = InsertDownloadWork()

  private val __updateAdapterOfBookmarkRootDb: EntityDeleteOrUpdateAdapter<BookmarkRootDb>

  private val __updateAdapterOfBookmarkDb: EntityDeleteOrUpdateAdapter<BookmarkDb>

  private val __insertAdapterOfFoldersItemDb: EntityInsertAdapter<FoldersItemDb>

  private val __updateAdapterOfFoldersItemDb: EntityDeleteOrUpdateAdapter<FoldersItemDb>

  private val __insertAdapterOfMonitoredItemDb: EntityInsertAdapter<MonitoredItemDb>

  private val __updateAdapterOfMonitoredItemDb: EntityDeleteOrUpdateAdapter<MonitoredItemDb>

  private val __deleteAdapterOfBookmarkDb: EntityDeleteOrUpdateAdapter<BookmarkDb>

  private val __deleteAdapterOfFoldersItemDb: EntityDeleteOrUpdateAdapter<FoldersItemDb>

  private val __deleteAdapterOfMonitoredItemDb: EntityDeleteOrUpdateAdapter<MonitoredItemDb>

  private val __deleteAdapterOfBookmarkSyncedItemDb: EntityDeleteOrUpdateAdapter<BookmarkSyncedItemDb>

  private val __insertAdapterOfBookmarkSyncedItemDb: EntityInsertAdapter<BookmarkSyncedItemDb>

  /**
   * One mapper instance serves every date column on both the bind path and the read path, so a
   * value written by a bind helper is read back through the matching FromJson method of the same
   * object.
   */
  private val __dateTimeJsonMapper: DateTimeJsonMapper = DateTimeJsonMapper()

  /**
   * Kotlin runs property initializers and this block in textual order, so the mapper and the
   * download work adapter declared above already exist here. The adapters built below read the
   * mapper only when they bind, not when they are constructed.
   */
  init {
    // The parameter shadows the property, hence the explicit this.
    this.__db = __db
    __insertAdapterOfBookmarkRootDb = InsertBookmarkRoot()
    __insertAdapterOfBookmarkDb = InsertBookmarkItem()
    __updateAdapterOfBookmarkRootDb = UpdateFullBookmarkRoot()
    __updateAdapterOfBookmarkDb = UpdateBookmarkItem()
    // INSERT OR ABORT makes a clash on a key throw and undoes that statement, so inserting a
    // folder whose id already exists fails instead of overwriting the stored row.
    __insertAdapterOfFoldersItemDb = object : EntityInsertAdapter<FoldersItemDb>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `FoldersItemDb` (`id`,`type`,`date`,`parent_id`,`title`,`url`,`count`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FoldersItemDb) {
        bindFoldersItem(statement, entity)
      }
    }
    __updateAdapterOfFoldersItemDb = object : EntityDeleteOrUpdateAdapter<FoldersItemDb>() {
      // The SET list repeats every column, id included, so bindFoldersItem fills placeholders 1 to
      // 7 and placeholder 8, in WHERE, takes the id again. Both come from entity.id, so this
      // adapter never changes a row's id.
      protected override fun createQuery(): String = "UPDATE OR ABORT `FoldersItemDb` SET `id` = ?,`type` = ?,`date` = ?,`parent_id` = ?,`title` = ?,`url` = ?,`count` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FoldersItemDb) {
        bindFoldersItem(statement, entity)
        statement.bindText(8, entity.id)
      }
    }
    __insertAdapterOfMonitoredItemDb = object : EntityInsertAdapter<MonitoredItemDb>() {
      // Sixteen columns in the order bindMonitoredItem fills them; adding a column means changing
      // this list, the count of ? marks and the helper together, and the update adapter's WHERE
      // index as well.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `MonitoredItemDb` (`id`,`parent_id`,`type`,`unseen`,`date_last_change`,`date_monitor_start`,`url`,`title`,`edition`,`whole`,`status`,`has_changes`,`annotation`,`base`,`docnumber`,`label`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MonitoredItemDb) {
        bindMonitoredItem(statement, entity)
      }
    }
    __updateAdapterOfMonitoredItemDb = object : EntityDeleteOrUpdateAdapter<MonitoredItemDb>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `MonitoredItemDb` SET `id` = ?,`parent_id` = ?,`type` = ?,`unseen` = ?,`date_last_change` = ?,`date_monitor_start` = ?,`url` = ?,`title` = ?,`edition` = ?,`whole` = ?,`status` = ?,`has_changes` = ?,`annotation` = ?,`base` = ?,`docnumber` = ?,`label` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MonitoredItemDb) {
        bindMonitoredItem(statement, entity)
        // Placeholder 17 is the WHERE id after the sixteen SET values. An entity whose id has no
        // row updates nothing and raises no error.
        statement.bindText(17, entity.id)
      }
    }
    __deleteAdapterOfMonitoredItemDb = DeleteMonitoredItem()
    __deleteAdapterOfBookmarkSyncedItemDb = DeleteBookmarkSyncedItem()
    // Same abort-on-clash rule as the folder insert. insertBookmarkSyncItems passes whole lists,
    // so one clashing id throws and the surrounding transaction is rolled back for the entire
    // list.
    __insertAdapterOfBookmarkSyncedItemDb = object : EntityInsertAdapter<BookmarkSyncedItemDb>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `BookmarkSyncedItemDb` (`id`,`type`,`time`,`parent_id`,`title`,`edition`,`editionDate`,`comment`,`paragraph`,`label`,`offset`,`name`,`url`,`base`,`docnumber`,`lasted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // type is stored as the enum name, time through DateTimeJsonMapper.
      protected override fun bind(statement: SQLiteStatement, entity: BookmarkSyncedItemDb) {
        statement.bindText(1, entity.id)
        // Renaming a Type constant makes rows stored under the old name fail Type.valueOf in
        // readBookmarkSyncedItems.
        statement.bindText(2, entity.type.name)
        bindTextOrNull(statement, 3, __dateTimeJsonMapper.offsetDateTimeToJson(entity.nullableTime))
        bindTextOrNull(statement, 4, entity.parentId)
        bindTextOrNull(statement, 5, entity.title)
        bindTextOrNull(statement, 6, entity.edition)
        bindTextOrNull(statement, 7, entity.editionDate)
        bindTextOrNull(statement, 8, entity.comment)
        // Int fields are widened to Long for SQLite; a null field goes through bindLongOrNull and
        // is stored as NULL.
        bindLongOrNull(statement, 9, entity.paragraph?.toLong())
        bindLongOrNull(statement, 10, entity.label?.toLong())
        bindLongOrNull(statement, 11, entity.offset?.toLong())
        bindTextOrNull(statement, 12, entity.name)
        bindTextOrNull(statement, 13, entity.url)
        bindTextOrNull(statement, 14, entity.base)
        bindLongOrNull(statement, 15, entity.docNumber?.toLong())
        // A nullable Boolean becomes 1, 0 or NULL; readBookmarkSyncedItems maps it back with != 0
        // and keeps NULL as null.
        bindLongOrNull(statement, 16, entity.lasted?.let { if (it) 1L else 0L })
      }
    }
    __deleteAdapterOfBookmarkDb = object : EntityDeleteOrUpdateAdapter<BookmarkDb>() {
      // Only the entity's id is bound; the other fields of the BookmarkDb passed in play no part
      // in the delete.
      protected override fun createQuery(): String = "DELETE FROM `Bookmarks` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BookmarkDb) {
        statement.bindLong(1, entity.id)
      }
    }
    __deleteAdapterOfFoldersItemDb = object : EntityDeleteOrUpdateAdapter<FoldersItemDb>() {
      protected override fun createQuery(): String = "DELETE FROM `FoldersItemDb` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FoldersItemDb) {
        statement.bindText(1, entity.id)
      }
    }
    __insertAdapterOfOfflineDocDb = object : EntityInsertAdapter<OfflineDocDb>() {
      // INSERT OR REPLACE, unlike the other inserts here: a row that clashes on a key is removed
      // and the new one is written in its place. replaceOfflineDocs depends on this to rewrite
      // documents that are already stored.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `OfflineDocDb` (`base`,`doc_num`,`actualize`,`actualEditionDocNum`,`header`,`dtil`,`edition_info`,`state`,`deleted`,`manual`,`smart`,`date_time_download`,`refresh`,`date_time_refresh`,`tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OfflineDocDb) {
        statement.bindText(1, entity.base)
        statement.bindText(2, entity.docNum)
        // Booleans go in as 1 or 0, and the SQL filters in this class (deleted = 0, manual = 0,
        // smart = 0, actualize = 1) compare against these values.
        statement.bindLong(3, if (entity.actualize) 1L else 0L)
        val _tmpActualEditionDocNum: String? = entity.actualEditionDocNum
        if (_tmpActualEditionDocNum == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpActualEditionDocNum)
        }
        val _tmpHeader: String? = entity.header
        if (_tmpHeader == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpHeader)
        }
        // dtil is stored as the enum name; reading it back uses DocTypeInList.valueOf.
        statement.bindText(6, entity.dtil.name)
        val _tmpEditionInfo: String? = entity.editionInfo
        if (_tmpEditionInfo == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpEditionInfo)
        }
        val _tmpState: String? = entity.state
        if (_tmpState == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpState)
        }
        statement.bindLong(9, if (entity.deleted) 1L else 0L)
        statement.bindLong(10, if (entity.manual) 1L else 0L)
        statement.bindLong(11, if (entity.smart) 1L else 0L)
        // Whatever string the mapper returns is stored; a null result is stored as NULL, and
        // readOfflineDocs hands NULL back to the mapper as null.
        val _tmpDateTimeDownload: String? = __dateTimeJsonMapper.localDateTimeToJson(entity.dateTimeDownload)
        if (_tmpDateTimeDownload == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpDateTimeDownload)
        }
        statement.bindLong(13, if (entity.refresh) 1L else 0L)
        val _tmpDateTimeRefresh: String? = __dateTimeJsonMapper.localDateTimeToJson(entity.dateTimeRefresh)
        if (_tmpDateTimeRefresh == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpDateTimeRefresh)
        }
        // tag is the column that deleteOfflineDocsByIds matches its ids against.
        statement.bindText(15, entity.tag)
      }
    }
  }

  // The @Transaction defaults the sync workers replace whole lists with, run in one transaction as
  // Room generates them; without it their readers saw the emptied table between delete and insert.
  public override suspend fun setBookmarkSyncItems(items: List<BookmarkSyncedItemDb>): Unit =
      performInTransactionSuspending(__db) { super.setBookmarkSyncItems(items) }

  /**
   * An exception thrown inside the default rolls back every row it removed or added, so observers
   * never see a partly replaced folder table.
   */
  public override suspend fun setFoldersItems(items: List<FoldersItemDb>): Unit =
      performInTransactionSuspending(__db) { super.setFoldersItems(items) }

  public override suspend fun setMonitoredItems(items: List<MonitoredItemDb>): Unit =
      performInTransactionSuspending(__db) { super.setMonitoredItems(items) }

  /**
   * Each doc goes through the replacing adapter, all inside one writing transaction. Rows whose
   * key is not among the docs stay untouched, so the table is merged into rather than emptied
   * first.
   */
  public override suspend fun replaceOfflineDocs(docs: List<OfflineDocDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOfflineDocDb.insert(_connection, docs)
  }

  public override suspend fun insertDownloadWork(work: DownloadWorkDb): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDownloadWorkDb.insert(_connection, work)
  }

  /**
   * Returns the rowid that Room reports for the new row. A clash aborts, and the exception reaches
   * the caller.
   */
  public override suspend fun insertBookmark(item: BookmarkDb): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfBookmarkDb.insertAndReturnId(_connection, item)
    _result
  }

  /**
   * handle's count of changed rows is discarded, so updating an item whose key has no row does
   * nothing silently.
   */
  public override suspend fun updateBookmark(item: BookmarkDb): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfBookmarkDb.handle(_connection, item)
  }

  public override suspend fun insertBookmarkRoot(item: BookmarkRootDb): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfBookmarkRootDb.insertAndReturnId(_connection, item)
    _result
  }

  public override suspend fun updateBookmarkRoot(item: BookmarkRootDb): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfBookmarkRootDb.handle(_connection, item)
  }

  /**
   * Prepares, binds and steps by hand, and try/finally closes the statement just as use does in
   * the other methods.
   */
  public override suspend fun deleteBookmarkById(id: Long) {
    val _sql: String = "DELETE FROM Bookmarks WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertFolder(folder: FoldersItemDb): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFoldersItemDb.insert(_connection, folder)
  }

  public override suspend fun updateFolder(folder: FoldersItemDb): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfFoldersItemDb.handle(_connection, folder)
  }

  /**
   * All folders share one transaction, so the first id that already exists aborts the call and
   * none of the list is kept.
   */
  public override suspend fun insertFolders(list: List<FoldersItemDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFoldersItemDb.insert(_connection, list)
  }

  public override suspend fun insertMonitoredItems(items: List<MonitoredItemDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMonitoredItemDb.insert(_connection, items)
  }

  /**
   * handleMultiple runs the UPDATE once per item; items whose id is absent are skipped without
   * error.
   */
  public override suspend fun updateMonitoredItems(items: List<MonitoredItemDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMonitoredItemDb.handleMultiple(_connection, items)
  }

  public override suspend fun deleteBookmarks(list: List<BookmarkDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfBookmarkDb.handleMultiple(_connection, list)
  }

  public override suspend fun deleteFolders(list: List<FoldersItemDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfFoldersItemDb.handleMultiple(_connection, list)
  }

  public override suspend fun deleteOfflineDocsByIds(ids: List<String>) {
    // One ? per id, built with joinToString: ids ["a", "b"] give tag IN (?,?), and the values are
    // then bound at positions 1 and 2, so no id text enters the SQL itself.
    val _sql: String = "DELETE FROM OfflineDocDb WHERE tag IN (" + ids.joinToString(",") { "?" } + ")"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        ids.forEachIndexed { _index, _id -> _stmt.bindText(_index + 1, _id) }
        _stmt.step()
      }
    }
  }

  /**
   * The Flow runs this query again after any write to MonitoredItemDb, not only after writes to
   * matching rows, and emits the new list each time.
   */
  public override fun observeChildrenPage(base: String, docnumber: Int): Flow<List<MonitoredItemDb>> {
    val _sql: String = "SELECT * FROM MonitoredItemDb WHERE base = ? AND docnumber = ?"
    return createFlow(__db, false, arrayOf("MonitoredItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, base)
        // docnumber is an Int bound as Long, the same form bindMonitoredItem stores, so the
        // equality test matches.
        _stmt.bindLong(2, docnumber.toLong())
        readMonitoredItems(_stmt)
      }
    }
  }

  public override suspend fun deleteMonitoredItems(items: List<MonitoredItemDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfMonitoredItemDb.handleMultiple(_connection, items)
  }

  public override suspend fun deleteBookmarkSyncItems(list: List<BookmarkSyncedItemDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfBookmarkSyncedItemDb.handleMultiple(_connection, list)
  }

  /**
   * Empties the table in one statement; every Flow listening on MonitoredItemDb then emits an
   * empty list.
   */
  public override suspend fun deleteAllMonitoredItems() {
    val _sql: String = "DELETE FROM MonitoredItemDb"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt -> _stmt.step() }
    }
  }

  public override suspend fun deleteAllFolders() {
    val _sql: String = "DELETE FROM FoldersItemDb"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt -> _stmt.step() }
    }
  }

  public override suspend fun deleteAllBookmarkSyncItems() {
    val _sql: String = "DELETE FROM BookmarkSyncedItemDb"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt -> _stmt.step() }
    }
  }

  /**
   * Deletes all offline document rows, whatever their deleted, manual or smart flags.
   */
  public override suspend fun deleteAllOfflineDocs() {
    val _sql: String = "DELETE FROM OfflineDocDb"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt -> _stmt.step() }
    }
  }

  /**
   * Clears state on every row, deleted ones included, and leaves all other columns as they are.
   */
  public override suspend fun resetOfflineDocs() {
    val _sql: String = "UPDATE OfflineDocDb SET state = NULL"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt -> _stmt.step() }
    }
  }

  /**
   * Roots come in position order; each carries its Bookmarks rows (joined on rootId). The flow
   * emits again when either table changes.
   */
  public override fun observeAllBookmarkRoots(): Flow<List<BookmarkRootWithBookmarks>> {
    val _sql: String = "SELECT * FROM BookmarkRoots ORDER BY position"
    val _sqlBookmarks: String = "SELECT * FROM Bookmarks WHERE rootId = ?"
    // Passing true runs the reads of roots and of bookmarks in one transaction, so an emission
    // never pairs roots with bookmarks from a later write.
    return createFlow(__db, true, arrayOf("Bookmarks", "BookmarkRoots")) { _connection ->
      val _roots: List<BookmarkRootDb> = _connection.prepare(_sql).use { _stmt -> readBookmarkRoots(_stmt) }
      val _result: MutableList<BookmarkRootWithBookmarks> = mutableListOf()
      for (_root in _roots) {
        // One query per root, so a list of n roots costs n + 1 queries. A root without bookmarks
        // gets an empty list. There is no ORDER BY here, so bookmarks within a root come in
        // whatever order SQLite returns them.
        val _bookmarks: List<BookmarkDb> = _connection.prepare(_sqlBookmarks).use { _stmt ->
          _stmt.bindLong(1, _root.id)
          readBookmarks(_stmt)
        }
        _result.add(BookmarkRootWithBookmarks(_root, _bookmarks))
      }
      _result
    }
  }

  // type is stored as the enum name, date through DateTimeJsonMapper.
  private fun bindFoldersItem(statement: SQLiteStatement, entity: FoldersItemDb) {
    // Placeholder order must match the column list of both folder adapters: id, type, date,
    // parent_id, title, url, count. The update adapter depends on this helper ending at 7.
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.type.name)
    val _tmpDate: String? = __dateTimeJsonMapper.offsetDateTimeToJson(entity.date)
    if (_tmpDate == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpDate)
    }
    val _tmpParentId: String? = entity.parentId
    if (_tmpParentId == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpParentId)
    }
    // title and id are bound as non-null text; only the optional fields around them are checked
    // for null.
    statement.bindText(5, entity.title)
    val _tmpUrl: String? = entity.url
    if (_tmpUrl == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpUrl)
    }
    val _tmpCount: Int? = entity.count
    if (_tmpCount == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpCount.toLong())
    }
  }

  // type is stored as the enum name, the dates through DateTimeJsonMapper.
  private fun bindMonitoredItem(statement: SQLiteStatement, entity: MonitoredItemDb) {
    // Fills placeholders 1 to 16 for both monitored item adapters; the update's WHERE id at 17
    // depends on this count.
    statement.bindText(1, entity.id)
    val _tmpParentId: String? = entity.parentId
    if (_tmpParentId == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpParentId)
    }
    statement.bindText(3, entity.type.name)
    statement.bindLong(4, if (entity.unseen) 1L else 0L)
    // Both monitored dates are passed through localDateToJson, while folder and synced item dates
    // use the offset date-time methods of the same mapper.
    val _tmpDateLastChange: String? = __dateTimeJsonMapper.localDateToJson(entity.dateLastChange)
    if (_tmpDateLastChange == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpDateLastChange)
    }
    val _tmpDateMonitorStart: String? = __dateTimeJsonMapper.localDateToJson(entity.dateMonitorStart)
    if (_tmpDateMonitorStart == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpDateMonitorStart)
    }
    statement.bindText(7, entity.url)
    statement.bindText(8, entity.title)
    val _tmpEdition: String? = entity.edition
    if (_tmpEdition == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpEdition)
    }
    val _tmpWhole: Boolean? = entity.whole
    if (_tmpWhole == null) {
      statement.bindNull(10)
    } else {
      // whole keeps three states: NULL, 1 or 0.
      statement.bindLong(10, if (_tmpWhole) 1L else 0L)
    }
    statement.bindText(11, entity.status)
    statement.bindLong(12, if (entity.hasChanges) 1L else 0L)
    val _tmpAnnotation: String? = entity.annotation
    if (_tmpAnnotation == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpAnnotation)
    }
    statement.bindText(14, entity.base)
    statement.bindLong(15, entity.docnumber.toLong())
    val _tmpLabel: Int? = entity.label
    if (_tmpLabel == null) {
      statement.bindNull(16)
    } else {
      statement.bindLong(16, _tmpLabel.toLong())
    }
  }

  /**
   * Column indices are looked up by name once, before the loop, so SELECT * still maps correctly
   * if the table's column order changes, and a missing column throws at once. Each step() then
   * yields one row until it returns false.
   */
  private fun readBookmarkRoots(_stmt: SQLiteStatement): List<BookmarkRootDb> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfRubr: Int = getColumnIndexOrThrow(_stmt, "rubr")
    val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
    val _columnIndexOfDocNum: Int = getColumnIndexOrThrow(_stmt, "docNum")
    val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
    val _columnIndexOfDocNumOffline: Int = getColumnIndexOrThrow(_stmt, "docNumOffline")
    val _columnIndexOfEdition: Int = getColumnIndexOrThrow(_stmt, "edition")
    val _columnIndexOfHeader: Int = getColumnIndexOrThrow(_stmt, "header")
    val _columnIndexOfDtil: Int = getColumnIndexOrThrow(_stmt, "dtil")
    val _columnIndexOfEdType: Int = getColumnIndexOrThrow(_stmt, "edType")
    val _columnIndexOfEdBeginning: Int = getColumnIndexOrThrow(_stmt, "edBeginning")
    val _columnIndexOfOriginalDocName: Int = getColumnIndexOrThrow(_stmt, "originalDocName")
    val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
    val _columnIndexOfBaseFamily: Int = getColumnIndexOrThrow(_stmt, "baseFamily")
    val _columnIndexOfSyncDate: Int = getColumnIndexOrThrow(_stmt, "syncDate")
    val _result: MutableList<BookmarkRootDb> = mutableListOf()
    while (_stmt.step()) {
      // Arguments are positional and must follow BookmarkRootDb's constructor order. Nullable
      // columns are tested with isNull first, and dtil is kept as text here, unlike the enum that
      // readOfflineDocs parses.
      _result.add(BookmarkRootDb(
          _stmt.getLong(_columnIndexOfId),
          if (_stmt.isNull(_columnIndexOfRubr)) null else _stmt.getText(_columnIndexOfRubr),
          _stmt.getText(_columnIndexOfBase),
          _stmt.getText(_columnIndexOfDocNum),
          if (_stmt.isNull(_columnIndexOfUserName)) null else _stmt.getText(_columnIndexOfUserName),
          _stmt.getText(_columnIndexOfDocNumOffline),
          if (_stmt.isNull(_columnIndexOfEdition)) null else _stmt.getText(_columnIndexOfEdition),
          if (_stmt.isNull(_columnIndexOfHeader)) null else _stmt.getText(_columnIndexOfHeader),
          _stmt.getText(_columnIndexOfDtil),
          if (_stmt.isNull(_columnIndexOfEdType)) null else _stmt.getText(_columnIndexOfEdType),
          if (_stmt.isNull(_columnIndexOfEdBeginning)) null else _stmt.getText(_columnIndexOfEdBeginning),
          _stmt.getText(_columnIndexOfOriginalDocName),
          _stmt.getLong(_columnIndexOfPosition).toInt(),
          _stmt.getLong(_columnIndexOfBaseFamily).toInt(),
          _stmt.getLong(_columnIndexOfSyncDate)))
    }
    return _result
  }

  private fun readBookmarks(_stmt: SQLiteStatement): List<BookmarkDb> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfBookmarkName: Int = getColumnIndexOrThrow(_stmt, "bookmarkName")
    val _columnIndexOfDst: Int = getColumnIndexOrThrow(_stmt, "dst")
    val _columnIndexOfOffset: Int = getColumnIndexOrThrow(_stmt, "offset")
    val _columnIndexOfPar: Int = getColumnIndexOrThrow(_stmt, "par")
    val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
    val _columnIndexOfRootId: Int = getColumnIndexOrThrow(_stmt, "rootId")
    val _result: MutableList<BookmarkDb> = mutableListOf()
    while (_stmt.step()) {
      // offset and dateAdded are read without an isNull check, while bookmarkName, dst and par
      // stay null when their column is NULL.
      _result.add(BookmarkDb(
          _stmt.getLong(_columnIndexOfId),
          if (_stmt.isNull(_columnIndexOfBookmarkName)) null else _stmt.getText(_columnIndexOfBookmarkName),
          if (_stmt.isNull(_columnIndexOfDst)) null else _stmt.getText(_columnIndexOfDst),
          _stmt.getLong(_columnIndexOfOffset).toInt(),
          if (_stmt.isNull(_columnIndexOfPar)) null else _stmt.getText(_columnIndexOfPar),
          _stmt.getLong(_columnIndexOfDateAdded),
          _stmt.getLong(_columnIndexOfRootId)))
    }
    return _result
  }

  /**
   * Removes the rows whose manual and smart flags are both false (stored as 0); a row with either
   * flag set stays.
   */
  public override suspend fun deleteEmptyOfflineDocs() {
    val _sql: String = "DELETE FROM OfflineDocDb WHERE manual = 0 AND smart = 0"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt -> _stmt.step() }
    }
  }

  public override fun observeAllFolders(): Flow<List<FoldersItemDb>> {
    val _sql: String = "SELECT * FROM FoldersItemDb"
    return createFlow(__db, false, arrayOf("FoldersItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> readFoldersItems(_stmt) }
    }
  }

  /**
   * firstOrNull makes the Flow emit null when no row has this id, instead of failing.
   */
  public override fun observeFolderByPath(id: String): Flow<FoldersItemDb?> {
    val _sql: String = "SELECT * FROM FoldersItemDb WHERE id = ?"
    return createFlow(__db, false, arrayOf("FoldersItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, id)
        readFoldersItems(_stmt).firstOrNull()
      }
    }
  }

  /**
   * Changes only the title of the FoldersItemDb row with this id; when no id matches, nothing
   * changes.
   */
  public override suspend fun updateBookmarkPath(id: String, title: String) {
    val _sql: String = "UPDATE FoldersItemDb SET title = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, title)
        _stmt.bindText(2, id)
        _stmt.step()
      }
    }
  }

  /**
   * The id column holds the UUID as bytes, so the parameter is bound as a blob through
   * convertUUIDToByte and read back with convertByteToUUID. A text value would never equal a blob,
   * so binding it as text would match no row.
   */
  public override fun observeItemByUuid(id: UUID): Flow<List<DownloadWorkDb>> {
    val _sql: String = "SELECT * FROM DownloadWorkDb WHERE id = ?"
    return createFlow(__db, false, arrayOf("DownloadWorkDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindBlob(1, convertUUIDToByte(id))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
        val _columnIndexOfDocNum: Int = getColumnIndexOrThrow(_stmt, "doc_num")
        val _result: MutableList<DownloadWorkDb> = mutableListOf()
        while (_stmt.step()) {
          _result.add(DownloadWorkDb(
              convertByteToUUID(_stmt.getBlob(_columnIndexOfId)),
              _stmt.getText(_columnIndexOfBase),
              _stmt.getText(_columnIndexOfDocNum)))
        }
        _result
      }
    }
  }

  public override fun observeMonitoredItems(): Flow<List<MonitoredItemDb>> {
    val _sql: String = "SELECT * FROM MonitoredItemDb"
    return createFlow(__db, false, arrayOf("MonitoredItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> readMonitoredItems(_stmt) }
    }
  }

  public override fun observeItemsByFolder(folder: String): Flow<List<BookmarkSyncedItemDb>> {
    val _sql: String = "SELECT * FROM BookmarkSyncedItemDb WHERE parent_id = ?"
    return createFlow(__db, false, arrayOf("BookmarkSyncedItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, folder)
        readBookmarkSyncedItems(_stmt)
      }
    }
  }

  /**
   * Matches the id column; the Flow emits null when no row has it.
   */
  public override fun observeItemsByName(id: String): Flow<BookmarkSyncedItemDb?> {
    val _sql: String = "SELECT * FROM BookmarkSyncedItemDb WHERE id = ?"
    return createFlow(__db, false, arrayOf("BookmarkSyncedItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, id)
        readBookmarkSyncedItems(_stmt).firstOrNull()
      }
    }
  }

  /**
   * The same two-level read as observeAllBookmarkRoots, limited to the roots with one base and
   * docNum pair and still ordered by position.
   */
  public override fun observeItemByKey(base: String, docNum: String): Flow<List<BookmarkRootWithBookmarks>> {
    val _sql: String = "SELECT * FROM BookmarkRoots WHERE base = ? AND docNum = ? ORDER BY position"
    val _sqlBookmarks: String = "SELECT * FROM Bookmarks WHERE rootId = ?"
    return createFlow(__db, true, arrayOf("Bookmarks", "BookmarkRoots")) { _connection ->
      val _roots: List<BookmarkRootDb> = _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, base)
        _stmt.bindText(2, docNum)
        readBookmarkRoots(_stmt)
      }
      _roots.map { _root ->
        BookmarkRootWithBookmarks(_root, _connection.prepare(_sqlBookmarks).use { _stmt ->
          _stmt.bindLong(1, _root.id)
          readBookmarks(_stmt)
        })
      }
    }
  }

  /**
   * IS ? instead of = ?: with a null parentId it matches rows whose parent_id is NULL, which =
   * NULL never would, and with a value it behaves like =.
   */
  public override fun observeItemByPath(parentId: String?): Flow<List<FoldersItemDb>> {
    val _sql: String = "SELECT * FROM FoldersItemDb WHERE parent_id IS ?"
    return createFlow(__db, false, arrayOf("FoldersItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        if (parentId == null) _stmt.bindNull(1) else _stmt.bindText(1, parentId)
        readFoldersItems(_stmt)
      }
    }
  }

  /**
   * name and comment are bound as non-null text and lasted as 1 or 0, so this method cannot set
   * any of the three back to NULL.
   */
  public override suspend fun updateItemStatus(id: String, name: String, lasted: Boolean, comment: String) {
    val _sql: String = "UPDATE BookmarkSyncedItemDb SET name = ?, lasted = ?, comment = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, name)
        _stmt.bindLong(2, if (lasted) 1L else 0L)
        _stmt.bindText(3, comment)
        _stmt.bindText(4, id)
        _stmt.step()
      }
    }
  }

  /**
   * Ordered by rootId, then id, so the bookmarks of one root are adjacent.
   */
  public override fun observeAllBookmarks(): Flow<List<BookmarkDb>> {
    val _sql: String = "SELECT * FROM Bookmarks ORDER BY rootId, id"
    return createFlow(__db, false, arrayOf("Bookmarks")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> readBookmarks(_stmt) }
    }
  }

  /**
   * The query does not treat title as unique, so the result is a list, empty when nothing matches.
   */
  public override fun observeFolderByName(title: String): Flow<List<FoldersItemDb>> {
    val _sql: String = "SELECT * FROM FoldersItemDb WHERE title = ?"
    return createFlow(__db, false, arrayOf("FoldersItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, title)
        readFoldersItems(_stmt)
      }
    }
  }

  /**
   * Reads every OfflineDocDb row, deleted ones included, with no ORDER BY.
   */
  public override fun observeSmartOfflineDocs(): Flow<List<OfflineDocDb>> {
    val _sql: String = "SELECT * FROM OfflineDocDb"
    return createFlow(__db, false, arrayOf("OfflineDocDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> readOfflineDocs(_stmt) }
    }
  }

  public override fun observeAllOfflineDocs(): Flow<List<OfflineDocDb>> {
    // Skips deleted rows and sorts by base, then by the actual edition's number when actualize = 1
    // and that number is set, otherwise by doc_num, and finally non-actualized rows before
    // actualized ones. A row with doc_num "100", actualize 1 and actualEditionDocNum "200" sorts
    // under "200".
    val _sql: String = "SELECT * FROM OfflineDocDb WHERE deleted = 0 ORDER BY base, CASE WHEN actualize = 1 AND actualEditionDocNum IS NOT NULL THEN actualEditionDocNum ELSE doc_num END, actualize"
    return createFlow(__db, false, arrayOf("OfflineDocDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> readOfflineDocs(_stmt) }
    }
  }

  public override suspend fun refreshOfflineDocs(date: LocalDateTime) {
    // Marks every non-deleted row for refresh and stamps date_time_refresh with date, converted by
    // the mapper that readOfflineDocs reads it back with; deleted rows keep their old values.
    val _sql: String = "UPDATE OfflineDocDb SET refresh = 1, date_time_refresh = ? WHERE deleted = 0"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _tmpDate: String? = __dateTimeJsonMapper.localDateTimeToJson(date)
        if (_tmpDate == null) _stmt.bindNull(1) else _stmt.bindText(1, _tmpDate)
        _stmt.step()
      }
    }
  }

  public override fun observeChildItems(base: String, docNumber: Int): Flow<List<BookmarkSyncedItemDb>> {
    val _sql: String = "SELECT * FROM BookmarkSyncedItemDb WHERE base = ? AND docnumber = ?"
    return createFlow(__db, false, arrayOf("BookmarkSyncedItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, base)
        _stmt.bindLong(2, docNumber.toLong())
        readBookmarkSyncedItems(_stmt)
      }
    }
  }

  public override fun observeFolderItems(base: String, docNumber: Int): Flow<List<BookmarkSyncedItemDb>> {
    // Rows whose type text is 'FOLDER' come back whatever their base and docnumber, together with
    // this document's items. Since type holds the enum constant's name, this literal has to stay
    // equal to that name.
    val _sql: String = "SELECT * FROM BookmarkSyncedItemDb WHERE type = 'FOLDER' OR (base = ? AND docnumber = ?)"
    return createFlow(__db, false, arrayOf("BookmarkSyncedItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, base)
        _stmt.bindLong(2, docNumber.toLong())
        readBookmarkSyncedItems(_stmt)
      }
    }
  }

  public override fun observeBookmarkRoots(): Flow<List<BookmarkRootDb>> {
    val _sql: String = "SELECT * FROM BookmarkRoots ORDER BY position"
    return createFlow(__db, false, arrayOf("BookmarkRoots")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> readBookmarkRoots(_stmt) }
    }
  }

  public override fun observeBookmarkSyncItems(): Flow<List<BookmarkSyncedItemDb>> {
    val _sql: String = "SELECT * FROM BookmarkSyncedItemDb"
    return createFlow(__db, false, arrayOf("BookmarkSyncedItemDb")) { _connection ->
      _connection.prepare(_sql).use { _stmt -> readBookmarkSyncedItems(_stmt) }
    }
  }

  /**
   * Aborts on an id that already exists and rolls back the whole list, as insertFolders does.
   */
  public override suspend fun insertBookmarkSyncItems(list: List<BookmarkSyncedItemDb>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBookmarkSyncedItemDb.insert(_connection, list)
  }

  /**
   * Sets name on the BookmarkSyncedItemDb row with this id; FoldersItemDb is not touched.
   */
  public override suspend fun updateFolderName(id: String, name: String) {
    val _sql: String = "UPDATE BookmarkSyncedItemDb SET name = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, name)
        _stmt.bindText(2, id)
        _stmt.step()
      }
    }
  }

  /**
   * Sets bookmarkName on the Bookmarks row with this id; the name is bound as text, so this cannot
   * clear it to NULL.
   */
  public override suspend fun renameBookmark(id: Long, name: String) {
    val _sql: String = "UPDATE Bookmarks SET bookmarkName = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindText(1, name)
        _stmt.bindLong(2, id)
        _stmt.step()
      }
    }
  }

  /**
   * Removes every bookmark of one root and leaves the BookmarkRoots row in place.
   */
  public override suspend fun deleteBookmarkLinks(rootId: Long) {
    val _sql: String = "DELETE FROM Bookmarks WHERE rootId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindLong(1, rootId)
        _stmt.step()
      }
    }
  }

  /**
   * Both columns are written on every call, so a null argument clears its column rather than
   * keeping the old value.
   */
  public override suspend fun renameBookmarkRoot(rootId: Long, header: String?, userName: String?) {
    val _sql: String = "UPDATE BookmarkRoots SET header = ?, userName = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        if (header == null) _stmt.bindNull(1) else _stmt.bindText(1, header)
        if (userName == null) _stmt.bindNull(2) else _stmt.bindText(2, userName)
        _stmt.bindLong(3, rootId)
        _stmt.step()
      }
    }
  }

  /**
   * The statement deletes only the BookmarkRoots row with this id. deleteBookmarkLinks is the
   * method here that removes a root's bookmarks, and it runs in its own transaction.
   */
  public override suspend fun deleteBookmark(rootId: Long) {
    val _sql: String = "DELETE FROM BookmarkRoots WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindLong(1, rootId)
        _stmt.step()
      }
    }
  }

  /**
   * Runs read-only and outside a transaction (true, false). COUNT(*) always yields one row; the 0
   * branch covers a step() that finds none.
   */
  public override suspend fun countBookmarkRoots(): Int {
    val _sql: String = "SELECT COUNT(*) FROM BookmarkRoots"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      }
    }
  }

  /**
   * Moves every root at position from or later up by one: positions 0, 1, 2 with from = 1 become
   * 0, 2, 3, which leaves 1 free. OR IGNORE makes a row whose new value would break a constraint
   * keep its old value, without failing the statement.
   */
  public override suspend fun makeRoomAtPosition(from: Int) {
    val _sql: String = "UPDATE OR IGNORE BookmarkRoots SET position = position + 1 WHERE position >= ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindLong(1, from.toLong())
        _stmt.step()
      }
    }
  }

  /**
   * Sets the position of one root. If a constraint rejects the value, OR IGNORE leaves the old
   * position in place and raises no error.
   */
  public override suspend fun moveBookmarkRoot(rootId: Long, to: Int) {
    val _sql: String = "UPDATE OR IGNORE BookmarkRoots SET position = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindLong(1, to.toLong())
        _stmt.bindLong(2, rootId)
        _stmt.step()
      }
    }
  }

  /**
   * Returns the positions in ascending order as an IntArray; an empty table gives an empty array.
   */
  public override suspend fun getSortOrders(): IntArray {
    val _sql: String = "SELECT position FROM BookmarkRoots ORDER BY position"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0).toInt())
        }
        _result.toIntArray()
      }
    }
  }

  /**
   * Used by the synced item adapter: a null value binds NULL, and any other value binds as text.
   */
  private fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
  }

  /**
   * The Long counterpart, which the synced item adapter also uses for widened Ints and for
   * booleans already turned into 1 or 0.
   */
  private fun bindLongOrNull(statement: SQLiteStatement, index: Int, value: Long?) {
    if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
  }

  /**
   * date goes through offsetDateTimeFromJson, which gets null for a NULL column; count stays null
   * for NULL rather than becoming 0; type is parsed with valueOf and throws on a name that no
   * constant has.
   */
  private fun readFoldersItems(_stmt: SQLiteStatement): List<FoldersItemDb> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
    val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parent_id")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
    val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
    val _result: MutableList<FoldersItemDb> = mutableListOf()
    while (_stmt.step()) {
      _result.add(FoldersItemDb(
          _stmt.getText(_columnIndexOfId),
          FoldersItemDb.Type.valueOf(_stmt.getText(_columnIndexOfType)),
          __dateTimeJsonMapper.offsetDateTimeFromJson(if (_stmt.isNull(_columnIndexOfDate)) null else _stmt.getText(_columnIndexOfDate)),
          if (_stmt.isNull(_columnIndexOfParentId)) null else _stmt.getText(_columnIndexOfParentId),
          _stmt.getText(_columnIndexOfTitle),
          if (_stmt.isNull(_columnIndexOfUrl)) null else _stmt.getText(_columnIndexOfUrl),
          if (_stmt.isNull(_columnIndexOfCount)) null else _stmt.getLong(_columnIndexOfCount).toInt()))
    }
    return _result
  }

  /**
   * unseen and has_changes are non-null booleans, where any non-zero value reads as true, while
   * whole keeps NULL as null; both dates come back through localDateFromJson.
   */
  private fun readMonitoredItems(_stmt: SQLiteStatement): List<MonitoredItemDb> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parent_id")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfUnseen: Int = getColumnIndexOrThrow(_stmt, "unseen")
    val _columnIndexOfDateLastChange: Int = getColumnIndexOrThrow(_stmt, "date_last_change")
    val _columnIndexOfDateMonitorStart: Int = getColumnIndexOrThrow(_stmt, "date_monitor_start")
    val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfEdition: Int = getColumnIndexOrThrow(_stmt, "edition")
    val _columnIndexOfWhole: Int = getColumnIndexOrThrow(_stmt, "whole")
    val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
    val _columnIndexOfHasChanges: Int = getColumnIndexOrThrow(_stmt, "has_changes")
    val _columnIndexOfAnnotation: Int = getColumnIndexOrThrow(_stmt, "annotation")
    val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
    val _columnIndexOfDocnumber: Int = getColumnIndexOrThrow(_stmt, "docnumber")
    val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
    val _result: MutableList<MonitoredItemDb> = mutableListOf()
    while (_stmt.step()) {
      _result.add(MonitoredItemDb(
          _stmt.getText(_columnIndexOfId),
          if (_stmt.isNull(_columnIndexOfParentId)) null else _stmt.getText(_columnIndexOfParentId),
          MonitoredItemDb.Type.valueOf(_stmt.getText(_columnIndexOfType)),
          _stmt.getLong(_columnIndexOfUnseen) != 0L,
          __dateTimeJsonMapper.localDateFromJson(if (_stmt.isNull(_columnIndexOfDateLastChange)) null else _stmt.getText(_columnIndexOfDateLastChange)),
          __dateTimeJsonMapper.localDateFromJson(if (_stmt.isNull(_columnIndexOfDateMonitorStart)) null else _stmt.getText(_columnIndexOfDateMonitorStart)),
          _stmt.getText(_columnIndexOfUrl),
          _stmt.getText(_columnIndexOfTitle),
          if (_stmt.isNull(_columnIndexOfEdition)) null else _stmt.getText(_columnIndexOfEdition),
          if (_stmt.isNull(_columnIndexOfWhole)) null else _stmt.getLong(_columnIndexOfWhole) != 0L,
          _stmt.getText(_columnIndexOfStatus),
          _stmt.getLong(_columnIndexOfHasChanges) != 0L,
          if (_stmt.isNull(_columnIndexOfAnnotation)) null else _stmt.getText(_columnIndexOfAnnotation),
          _stmt.getText(_columnIndexOfBase),
          _stmt.getLong(_columnIndexOfDocnumber).toInt(),
          if (_stmt.isNull(_columnIndexOfLabel)) null else _stmt.getLong(_columnIndexOfLabel).toInt()))
    }
    return _result
  }

  /**
   * Every column except id and type is nullable here and is tested with isNull first. paragraph,
   * label, offset and docnumber come back as Int, and lasted as a nullable Boolean.
   */
  private fun readBookmarkSyncedItems(_stmt: SQLiteStatement): List<BookmarkSyncedItemDb> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
    val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parent_id")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfEdition: Int = getColumnIndexOrThrow(_stmt, "edition")
    val _columnIndexOfEditionDate: Int = getColumnIndexOrThrow(_stmt, "editionDate")
    val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
    val _columnIndexOfParagraph: Int = getColumnIndexOrThrow(_stmt, "paragraph")
    val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
    val _columnIndexOfOffset: Int = getColumnIndexOrThrow(_stmt, "offset")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
    val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
    val _columnIndexOfDocnumber: Int = getColumnIndexOrThrow(_stmt, "docnumber")
    val _columnIndexOfLasted: Int = getColumnIndexOrThrow(_stmt, "lasted")
    val _result: MutableList<BookmarkSyncedItemDb> = mutableListOf()
    while (_stmt.step()) {
      _result.add(BookmarkSyncedItemDb(
          _stmt.getText(_columnIndexOfId),
          BookmarkSyncedItemDb.Type.valueOf(_stmt.getText(_columnIndexOfType)),
          __dateTimeJsonMapper.offsetDateTimeFromJson(if (_stmt.isNull(_columnIndexOfTime)) null else _stmt.getText(_columnIndexOfTime)),
          if (_stmt.isNull(_columnIndexOfParentId)) null else _stmt.getText(_columnIndexOfParentId),
          if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle),
          if (_stmt.isNull(_columnIndexOfEdition)) null else _stmt.getText(_columnIndexOfEdition),
          if (_stmt.isNull(_columnIndexOfEditionDate)) null else _stmt.getText(_columnIndexOfEditionDate),
          if (_stmt.isNull(_columnIndexOfComment)) null else _stmt.getText(_columnIndexOfComment),
          if (_stmt.isNull(_columnIndexOfParagraph)) null else _stmt.getLong(_columnIndexOfParagraph).toInt(),
          if (_stmt.isNull(_columnIndexOfLabel)) null else _stmt.getLong(_columnIndexOfLabel).toInt(),
          if (_stmt.isNull(_columnIndexOfOffset)) null else _stmt.getLong(_columnIndexOfOffset).toInt(),
          if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName),
          if (_stmt.isNull(_columnIndexOfUrl)) null else _stmt.getText(_columnIndexOfUrl),
          if (_stmt.isNull(_columnIndexOfBase)) null else _stmt.getText(_columnIndexOfBase),
          if (_stmt.isNull(_columnIndexOfDocnumber)) null else _stmt.getLong(_columnIndexOfDocnumber).toInt(),
          if (_stmt.isNull(_columnIndexOfLasted)) null else _stmt.getLong(_columnIndexOfLasted) != 0L))
    }
    return _result
  }

  /**
   * dtil is parsed with DocTypeInList.valueOf, so a stored name that no constant has throws
   * IllegalArgumentException and fails the whole read, including a Flow built on it.
   */
  private fun readOfflineDocs(_stmt: SQLiteStatement): List<OfflineDocDb> {
    val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
    val _columnIndexOfDocNum: Int = getColumnIndexOrThrow(_stmt, "doc_num")
    val _columnIndexOfActualize: Int = getColumnIndexOrThrow(_stmt, "actualize")
    val _columnIndexOfActualEditionDocNum: Int = getColumnIndexOrThrow(_stmt, "actualEditionDocNum")
    val _columnIndexOfHeader: Int = getColumnIndexOrThrow(_stmt, "header")
    val _columnIndexOfDtil: Int = getColumnIndexOrThrow(_stmt, "dtil")
    val _columnIndexOfEditionInfo: Int = getColumnIndexOrThrow(_stmt, "edition_info")
    val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
    val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
    val _columnIndexOfManual: Int = getColumnIndexOrThrow(_stmt, "manual")
    val _columnIndexOfSmart: Int = getColumnIndexOrThrow(_stmt, "smart")
    val _columnIndexOfDateTimeDownload: Int = getColumnIndexOrThrow(_stmt, "date_time_download")
    val _columnIndexOfRefresh: Int = getColumnIndexOrThrow(_stmt, "refresh")
    val _columnIndexOfDateTimeRefresh: Int = getColumnIndexOrThrow(_stmt, "date_time_refresh")
    val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
    val _result: MutableList<OfflineDocDb> = mutableListOf()
    while (_stmt.step()) {
      _result.add(OfflineDocDb(
          _stmt.getText(_columnIndexOfBase),
          _stmt.getText(_columnIndexOfDocNum),
          _stmt.getLong(_columnIndexOfActualize) != 0L,
          if (_stmt.isNull(_columnIndexOfActualEditionDocNum)) null else _stmt.getText(_columnIndexOfActualEditionDocNum),
          if (_stmt.isNull(_columnIndexOfHeader)) null else _stmt.getText(_columnIndexOfHeader),
          DocItemDao.DocTypeInList.valueOf(_stmt.getText(_columnIndexOfDtil)),
          if (_stmt.isNull(_columnIndexOfEditionInfo)) null else _stmt.getText(_columnIndexOfEditionInfo),
          if (_stmt.isNull(_columnIndexOfState)) null else _stmt.getText(_columnIndexOfState),
          _stmt.getLong(_columnIndexOfDeleted) != 0L,
          _stmt.getLong(_columnIndexOfManual) != 0L,
          _stmt.getLong(_columnIndexOfSmart) != 0L,
          __dateTimeJsonMapper.localDateTimeFromJson(if (_stmt.isNull(_columnIndexOfDateTimeDownload)) null else _stmt.getText(_columnIndexOfDateTimeDownload)),
          _stmt.getLong(_columnIndexOfRefresh) != 0L,
          __dateTimeJsonMapper.localDateTimeFromJson(if (_stmt.isNull(_columnIndexOfDateTimeRefresh)) null else _stmt.getText(_columnIndexOfDateTimeRefresh)),
          _stmt.getText(_columnIndexOfTag)))
    }
    return _result
  }

  public companion object {
    /**
     * No Room type converter classes are required: dates go through the mapper field, and enums
     * through name and valueOf, directly in the bind and read helpers.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
