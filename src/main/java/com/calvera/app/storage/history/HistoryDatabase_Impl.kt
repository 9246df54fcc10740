/*
 * Concrete HistoryDatabase holding two linked tables. historyDocumentsDatabase has one row per
 * document keyed by base and docNum, and historyViewsDatabase holds view records whose basePointer
 * and docNumPointer point at a document row. Deleting a document cascades to its views, which
 * relies on onOpen switching foreign keys on for each connection before the invalidation tracker
 * is set up. The open delegate creates both tables plus an index on the pointer pair, and
 * validates them one table at a time. historyDao hands out one lazily built HistoryDaoImpl.
 */
package com.calvera.app.storage.history

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import app.history.HistoryDao
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

internal class HistoryDatabase_Impl : HistoryDatabase() {
  /**
   * Built on first access to historyDao and reused afterwards.
   */
  private val daoLazy: Lazy<HistoryDao> = lazy { createDao(this) }

  private companion object {
    private fun createDao(impl: HistoryDatabase_Impl): HistoryDaoImpl = HistoryDaoImpl(impl)

    private fun initConnection(impl: HistoryDatabase_Impl, connection: SQLiteConnection): Unit {
      impl.internalInitInvalidationTracker(connection)
    }
  }

  /**
   * Schema version 1; the first hash matches the one createAllTables stores in room_master_table.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1,
      "034bcd903004965d90155bfc5200f7df", "b4fdd780773261dc42cd64b4c52bc7bb") {
    // Creates both history tables, the view index and the schema identity record.
    public override fun createAllTables(connection: SQLiteConnection): Unit {
      // base and docNum form a composite primary key, so there is one row per pair. actualDocNum
      // and dtil are required, and the other descriptive columns may be null.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `historyDocumentsDatabase` (`base` TEXT NOT NULL, `docNum` TEXT NOT NULL, `actualDocNum` TEXT NOT NULL, `title` TEXT, `redDate` TEXT, `edType` TEXT, `edition` TEXT, `header` TEXT, `dtil` TEXT NOT NULL, PRIMARY KEY(`base`, `docNum`))")
      // id is assigned by AUTOINCREMENT. ON DELETE CASCADE removes a document's views together
      // with the document.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `historyViewsDatabase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `basePointer` TEXT NOT NULL, `docNumPointer` TEXT NOT NULL, `par` TEXT, `dst` TEXT, `offset` INTEGER NOT NULL, `text` TEXT, `numOfViews` INTEGER NOT NULL, FOREIGN KEY(`basePointer`, `docNumPointer`) REFERENCES `historyDocumentsDatabase`(`base`, `docNum`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // Non-unique index on the foreign key's child columns, so finding or cascading the views of
      // one document need not scan the whole table.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_historyViewsDatabase_basePointer_docNumPointer` ON `historyViewsDatabase` (`basePointer`, `docNumPointer`)")
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // The single row with id 42 holds the schema hash and is replaced rather than duplicated.
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '034bcd903004965d90155bfc5200f7df')")
    }

    // Drops both history tables.
    public override fun dropAllTables(connection: SQLiteConnection): Unit {
      connection.execSQL("DROP TABLE IF EXISTS `historyDocumentsDatabase`")
      connection.execSQL("DROP TABLE IF EXISTS `historyViewsDatabase`")
    }

    public override fun onCreate(connection: SQLiteConnection): Unit {
    }

    // Enables foreign keys and sets up invalidation tracking on the opened connection.
    public override fun onOpen(connection: SQLiteConnection): Unit {
      connection.execSQL("PRAGMA foreign_keys = ON")
      initConnection(this@HistoryDatabase_Impl, connection)
    }

    public override fun onPostMigrate(connection: SQLiteConnection): Unit {
    }

    // Drops FTS sync triggers.
    public override fun onPreMigrate(connection: SQLiteConnection): Unit {
      dropFtsSyncTriggers(connection)
    }

    // Compares the existing history tables with the expected schema.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
      val columnsHistoryDocumentsDatabase: MutableMap<String, TableInfo.Column> = LinkedHashMap<String,
          TableInfo.Column>()
      // Primary key positions 1 for base and 2 for docNum give the key's column order, and 0 marks
      // a column outside the key. The third argument is the not-null flag, true only for base,
      // docNum, actualDocNum and dtil.
      columnsHistoryDocumentsDatabase.put("base", TableInfo.Column("base", "TEXT", true, 1, null, 1))
      columnsHistoryDocumentsDatabase.put("docNum", TableInfo.Column("docNum", "TEXT", true, 2, null, 1))
      columnsHistoryDocumentsDatabase.put("actualDocNum", TableInfo.Column("actualDocNum", "TEXT", true, 0,
          null, 1))
      columnsHistoryDocumentsDatabase.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
      columnsHistoryDocumentsDatabase.put("redDate", TableInfo.Column("redDate", "TEXT", false, 0, null, 1))
      columnsHistoryDocumentsDatabase.put("edType", TableInfo.Column("edType", "TEXT", false, 0, null, 1))
      columnsHistoryDocumentsDatabase.put("edition", TableInfo.Column("edition", "TEXT", false, 0, null, 1))
      columnsHistoryDocumentsDatabase.put("header", TableInfo.Column("header", "TEXT", false, 0, null, 1))
      columnsHistoryDocumentsDatabase.put("dtil", TableInfo.Column("dtil", "TEXT", true, 0, null, 1))
      val foreignKeysHistoryDocumentsDatabase: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
      val indicesHistoryDocumentsDatabase: MutableSet<TableInfo.Index> = LinkedHashSet()
      val infoHistoryDocumentsDatabase: TableInfo = TableInfo("historyDocumentsDatabase",
          columnsHistoryDocumentsDatabase, foreignKeysHistoryDocumentsDatabase,
          indicesHistoryDocumentsDatabase)
      val existingHistoryDocumentsDatabase: TableInfo = TableInfo.read(connection, "historyDocumentsDatabase")
      // Checking stops at the first table that differs, so historyViewsDatabase is compared only
      // when historyDocumentsDatabase matches.
      if (!infoHistoryDocumentsDatabase.equals(existingHistoryDocumentsDatabase)) {
        return RoomOpenDelegate.ValidationResult(false,
            "historyDocumentsDatabase(com.calvera.app.storage.history.HistoryDocument).\n Expected:\n"
            + infoHistoryDocumentsDatabase + "\n Found:\n" + existingHistoryDocumentsDatabase)
      }
      val columnsHistoryViewsDatabase: MutableMap<String, TableInfo.Column> = LinkedHashMap<String,
          TableInfo.Column>()
      // id alone is the primary key of the views table.
      columnsHistoryViewsDatabase.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      columnsHistoryViewsDatabase.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      columnsHistoryViewsDatabase.put("basePointer", TableInfo.Column("basePointer", "TEXT", true, 0, null, 1))
      columnsHistoryViewsDatabase.put("docNumPointer", TableInfo.Column("docNumPointer", "TEXT", true, 0, null,
          1))
      columnsHistoryViewsDatabase.put("par", TableInfo.Column("par", "TEXT", false, 0, null, 1))
      columnsHistoryViewsDatabase.put("dst", TableInfo.Column("dst", "TEXT", false, 0, null, 1))
      columnsHistoryViewsDatabase.put("offset", TableInfo.Column("offset", "INTEGER", true, 0, null, 1))
      columnsHistoryViewsDatabase.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
      columnsHistoryViewsDatabase.put("numOfViews", TableInfo.Column("numOfViews", "INTEGER", true, 0, null, 1))
      val foreignKeysHistoryViewsDatabase: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
      // Arguments are the referenced table, the on-delete action, the on-update action, the child
      // columns and the parent columns, matching the clause in createAllTables.
      foreignKeysHistoryViewsDatabase.add(TableInfo.ForeignKey("historyDocumentsDatabase", "CASCADE", "NO ACTION",
          listOf("basePointer", "docNumPointer"), listOf("base", "docNum")))
      val indicesHistoryViewsDatabase: MutableSet<TableInfo.Index> = LinkedHashSet()
      // false marks the index as non-unique; both columns sort ascending.
      indicesHistoryViewsDatabase.add(TableInfo.Index("index_historyViewsDatabase_basePointer_docNumPointer",
          false, listOf("basePointer", "docNumPointer"), listOf("ASC", "ASC")))
      val infoHistoryViewsDatabase: TableInfo = TableInfo("historyViewsDatabase", columnsHistoryViewsDatabase,
          foreignKeysHistoryViewsDatabase, indicesHistoryViewsDatabase)
      val existingHistoryViewsDatabase: TableInfo = TableInfo.read(connection, "historyViewsDatabase")
      if (!infoHistoryViewsDatabase.equals(existingHistoryViewsDatabase)) {
        return RoomOpenDelegate.ValidationResult(false,
            "historyViewsDatabase(com.calvera.app.storage.history.HistoryView).\n Expected:\n"
            + infoHistoryViewsDatabase + "\n Found:\n" + existingHistoryViewsDatabase)
      }
      return RoomOpenDelegate.ValidationResult(true, null)
    }
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // HistoryDao is mapped to whatever converter classes HistoryDaoImpl reports.
    _map.put(HistoryDao::class, HistoryDaoImpl.getRequiredConverters())
    return _map
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Both tables are tracked, so observers of either one are told of writes to it.
    return InvalidationTracker(this, shadowTablesMap, _viewTables, "historyDocumentsDatabase",
        "historyViewsDatabase")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _setBuilder: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _setBuilder
  }

  public override fun clearAllTables(): Unit {
    // true tells performClear that the tables carry foreign keys, since historyViewsDatabase
    // references historyDocumentsDatabase.
    super.performClear(true, "historyDocumentsDatabase", "historyViewsDatabase")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // Returns an empty list, since no automatic migrations are declared.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override val historyDao: HistoryDao
    get() = this.daoLazy.value
}
