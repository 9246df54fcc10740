/*
 * Implements the bookmarks Room database: an open delegate that creates, drops and checks seven
 * tables, plus the invalidation tracker, table clearing, the migration list and DAO access that
 * the Room base class calls into. When Room opens the file, it compares the stored version and
 * identity hash with the values passed to the delegate. A new file goes through createAllTables.
 * An older file goes through the returned migrations, with onPreMigrate before them and
 * onValidateSchema after. Every open then runs onOpen. The table names in
 * createInvalidationTracker, clearAllTables and dropAllTables must stay in step with the CREATE
 * statements and the validation blocks.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class BookmarksDatabase_Impl : BookmarksDatabase() {
  /**
   * The default Kotlin lazy is synchronized, so concurrent first calls still create one
   * BookmarksDao_Impl per database instance. Passing this binds the DAO to this database's
   * connections.
   */
  private val bookmarksDaoLazy: Lazy<BookmarksDao> = lazy {
    BookmarksDao_Impl(this)
  }

  /**
   * The first argument, 8, is the schema version; the migration list must be able to bring any
   * older supported file up to it. The second string is written to room_master_table and compared
   * on later opens. The third is the fallback hash Room also accepts from older files.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(
    8,
    "5de566e65f08419f6d3f5c883b2de26a",
    "a35c42b8b6ee96532b4a8090f584d797") {
    // Runs only when the file has no schema yet. The IF NOT EXISTS clauses make a repeated run
    // harmless, not destructive.
    public override fun createAllTables(connection: SQLiteConnection) {
      // AUTOINCREMENT makes SQLite never reuse a deleted id, so stale references to removed roots
      // cannot match a new row. Each NOT NULL here must match the notNull flag in the
      // BookmarkRoots validation block, or opening fails.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `BookmarkRoots` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rubr` TEXT, `base` TEXT NOT NULL, `docNum` TEXT NOT NULL, `userName` TEXT, `docNumOffline` TEXT NOT NULL, `edition` TEXT, `header` TEXT, `dtil` TEXT NOT NULL, `edType` TEXT, `edBeginning` TEXT, `originalDocName` TEXT NOT NULL, `position` INTEGER NOT NULL, `baseFamily` INTEGER NOT NULL, `syncDate` INTEGER NOT NULL)")
      // Deleting a BookmarkRoots row deletes its Bookmarks rows through ON DELETE CASCADE. SQLite
      // only enforces this while foreign_keys is on, which onOpen sets. Changing a root's id is
      // left unchecked by NO ACTION.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `Bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookmarkName` TEXT, `dst` TEXT, `offset` INTEGER NOT NULL, `par` TEXT, `dateAdded` INTEGER NOT NULL, `rootId` INTEGER NOT NULL, FOREIGN KEY(`rootId`) REFERENCES `BookmarkRoots`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // Index on the child key, so cascading deletes and lookups by rootId do not scan the whole
      // Bookmarks table.
      connection.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_Bookmarks_rootId` ON `Bookmarks` (`rootId`)")
      // The id is a TEXT primary key with no AUTOINCREMENT, so each insert must supply its own id.
      // A duplicate id conflicts unless the DAO's insert strategy says otherwise.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `MonitoredItemDb` (`id` TEXT NOT NULL, `parent_id` TEXT, `type` TEXT NOT NULL, `unseen` INTEGER NOT NULL, `date_last_change` TEXT, `date_monitor_start` TEXT, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `edition` TEXT, `whole` INTEGER, `status` TEXT NOT NULL, `has_changes` INTEGER NOT NULL, `annotation` TEXT, `base` TEXT NOT NULL, `docnumber` INTEGER NOT NULL, `label` INTEGER, PRIMARY KEY(`id`))")
      connection.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_MonitoredItemDb_parent_id` ON `MonitoredItemDb` (`parent_id`)")
      // Composite index ordered base then docnumber. SQLite can use it for filters on base alone
      // or on both columns, but not on docnumber alone.
      connection.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_MonitoredItemDb_base_docnumber` ON `MonitoredItemDb` (`base`, `docnumber`)")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `FoldersItemDb` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `date` TEXT, `parent_id` TEXT, `title` TEXT NOT NULL, `url` TEXT, `count` INTEGER, PRIMARY KEY(`id`))")
      connection.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_FoldersItemDb_parent_id` ON `FoldersItemDb` (`parent_id`)")
      // Index on title supports lookups and ordering by folder title. It does not make titles
      // unique.
      connection.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_FoldersItemDb_title` ON `FoldersItemDb` (`title`)")
      // Only id and type are NOT NULL here. Every other column may be null, and the validation
      // block mirrors that with notNull false.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `BookmarkSyncedItemDb` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `time` TEXT, `parent_id` TEXT, `title` TEXT, `edition` TEXT, `editionDate` TEXT, `comment` TEXT, `paragraph` INTEGER, `label` INTEGER, `offset` INTEGER, `name` TEXT, `url` TEXT, `base` TEXT, `docnumber` INTEGER, `lasted` INTEGER, PRIMARY KEY(`id`))")
      connection.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_BookmarkSyncedItemDb_parent_id` ON `BookmarkSyncedItemDb` (`parent_id`)")
      connection.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_BookmarkSyncedItemDb_base_docnumber` ON `BookmarkSyncedItemDb` (`base`, `docnumber`)")
      connection.execSQL(
          "CREATE INDEX IF NOT EXISTS `index_BookmarkSyncedItemDb_type` ON `BookmarkSyncedItemDb` (`type`)")
      // The primary key spans three columns, so the same base and doc_num may appear once for each
      // distinct actualize value. manual is the only column with a DEFAULT, and the validation
      // block expects that default as the text "0".
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `OfflineDocDb` (`base` TEXT NOT NULL, `doc_num` TEXT NOT NULL, `actualize` INTEGER NOT NULL, `actualEditionDocNum` TEXT, `header` TEXT, `dtil` TEXT NOT NULL, `edition_info` TEXT, `state` TEXT, `deleted` INTEGER NOT NULL, `manual` INTEGER NOT NULL DEFAULT 0, `smart` INTEGER NOT NULL, `date_time_download` TEXT, `refresh` INTEGER NOT NULL, `date_time_refresh` TEXT, `tag` TEXT NOT NULL, PRIMARY KEY(`base`, `doc_num`, `actualize`))")
      // The BLOB primary key compares byte by byte, so the DAO must write identical bytes for the
      // same id to hit the same row.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `DownloadWorkDb` (`id` BLOB NOT NULL, `base` TEXT NOT NULL, `doc_num` TEXT NOT NULL, PRIMARY KEY(`id`))")
      // Room's bookkeeping table. Later opens read identity_hash from it to detect schema changes.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // INSERT OR REPLACE on the fixed id keeps exactly one row. The hash literal must equal the
      // delegate's second constructor argument, or the next open treats the schema as changed.
      connection.execSQL(
          "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5de566e65f08419f6d3f5c883b2de26a')")
    }

    // Room uses this when it rebuilds the database destructively, then calls createAllTables.
    // SQLite drops a table's indexes along with it, so no DROP INDEX is needed. room_master_table
    // is not dropped here; createAllTables rewrites its row.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `BookmarkRoots`")
      connection.execSQL("DROP TABLE IF EXISTS `Bookmarks`")
      connection.execSQL("DROP TABLE IF EXISTS `MonitoredItemDb`")
      connection.execSQL("DROP TABLE IF EXISTS `FoldersItemDb`")
      connection.execSQL("DROP TABLE IF EXISTS `BookmarkSyncedItemDb`")
      connection.execSQL("DROP TABLE IF EXISTS `OfflineDocDb`")
      connection.execSQL("DROP TABLE IF EXISTS `DownloadWorkDb`")
    }

    // Nothing extra runs after first creation; seed data would go here.
    public override fun onCreate(connection: SQLiteConnection) {
    }

    // Runs on every open, after creation or migration.
    public override fun onOpen(connection: SQLiteConnection) {
      // foreign_keys is a per-connection SQLite setting that starts off. Without this line the
      // cascade from BookmarkRoots to Bookmarks would not happen.
      connection.execSQL("PRAGMA foreign_keys = ON")
      // Attaches the invalidation tracker to this connection so that writes to the tracked tables
      // reach observers.
      internalInitInvalidationTracker(connection)
    }

    // No post-migration work is needed.
    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    // Runs before any migration statement, so the migrations act on tables without Room's FTS sync
    // triggers attached.
    public override fun onPreMigrate(connection: SQLiteConnection) {
      dropFtsSyncTriggers(connection)
    }

    // Builds the expected TableInfo for each table, reads the real one from the file with
    // TableInfo.read, and compares them. Checking stops at the first mismatch and returns false
    // with a message naming the table, its entity class, the expected shape and the found shape.
    // Tables after a failing one are not reported. Room refuses to use a database whose result is
    // false.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
      val _columnsBookmarkRoots: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // Arguments are name, declared type, notNull, primary key position (0 when not in the key),
      // default value as SQL text, and created-from marker. Here id is NOT NULL and the first and
      // only key column.
      _columnsBookmarkRoots.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      _columnsBookmarkRoots.put("rubr", TableInfo.Column("rubr", "TEXT", false, 0, null, 1))
      _columnsBookmarkRoots.put("base", TableInfo.Column("base", "TEXT", true, 0, null, 1))
      _columnsBookmarkRoots.put("docNum", TableInfo.Column("docNum", "TEXT", true, 0, null, 1))
      _columnsBookmarkRoots.put("userName", TableInfo.Column("userName", "TEXT", false, 0, null, 1))
      _columnsBookmarkRoots.put("docNumOffline", TableInfo.Column("docNumOffline", "TEXT", true, 0, null, 1))
      _columnsBookmarkRoots.put("edition", TableInfo.Column("edition", "TEXT", false, 0, null, 1))
      _columnsBookmarkRoots.put("header", TableInfo.Column("header", "TEXT", false, 0, null, 1))
      _columnsBookmarkRoots.put("dtil", TableInfo.Column("dtil", "TEXT", true, 0, null, 1))
      _columnsBookmarkRoots.put("edType", TableInfo.Column("edType", "TEXT", false, 0, null, 1))
      _columnsBookmarkRoots.put("edBeginning", TableInfo.Column("edBeginning", "TEXT", false, 0, null, 1))
      _columnsBookmarkRoots.put("originalDocName", TableInfo.Column("originalDocName", "TEXT", true, 0, null,
          1))
      _columnsBookmarkRoots.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
      _columnsBookmarkRoots.put("baseFamily", TableInfo.Column("baseFamily", "INTEGER", true, 0, null, 1))
      _columnsBookmarkRoots.put("syncDate", TableInfo.Column("syncDate", "INTEGER", true, 0, null, 1))
      // Empty sets mean the table must have no foreign keys and no indices for the comparison to
      // succeed.
      val _foreignKeysBookmarkRoots: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesBookmarkRoots: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoBookmarkRoots: TableInfo = TableInfo("BookmarkRoots", _columnsBookmarkRoots,
          _foreignKeysBookmarkRoots, _indicesBookmarkRoots)
      val _existingBookmarkRoots: TableInfo = TableInfo.read(connection, "BookmarkRoots")
      // equals compares columns, foreign keys and indices, so a changed nullability, type, key
      // position or default in the file shows up here.
      if (!_infoBookmarkRoots.equals(_existingBookmarkRoots)) {
        return RoomOpenDelegate.ValidationResult(false,
            "BookmarkRoots(com.calvera.app.storage.bookmarks.BookmarkRootDb).\n Expected:\n"
            + _infoBookmarkRoots + "\n" + " Found:\n" + _existingBookmarkRoots)
      }
      val _columnsBookmarks: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsBookmarks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
      _columnsBookmarks.put("bookmarkName", TableInfo.Column("bookmarkName", "TEXT", false, 0, null, 1))
      _columnsBookmarks.put("dst", TableInfo.Column("dst", "TEXT", false, 0, null, 1))
      _columnsBookmarks.put("offset", TableInfo.Column("offset", "INTEGER", true, 0, null, 1))
      _columnsBookmarks.put("par", TableInfo.Column("par", "TEXT", false, 0, null, 1))
      _columnsBookmarks.put("dateAdded", TableInfo.Column("dateAdded", "INTEGER", true, 0, null, 1))
      _columnsBookmarks.put("rootId", TableInfo.Column("rootId", "INTEGER", true, 0, null, 1))
      val _foreignKeysBookmarks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      // Arguments are referenced table, ON DELETE action, ON UPDATE action, child columns and
      // parent columns. They match the FOREIGN KEY clause in the Bookmarks CREATE statement.
      _foreignKeysBookmarks.add(TableInfo.ForeignKey("BookmarkRoots", "CASCADE", "NO ACTION", listOf("rootId"), listOf("id")))
      val _indicesBookmarks: MutableSet<TableInfo.Index> = mutableSetOf()
      // Arguments are name, unique flag, columns and per-column orders. This describes the
      // non-unique ascending index on rootId.
      _indicesBookmarks.add(TableInfo.Index("index_Bookmarks_rootId", false, listOf("rootId"), listOf("ASC")))
      val _infoBookmarks: TableInfo = TableInfo("Bookmarks", _columnsBookmarks, _foreignKeysBookmarks,
          _indicesBookmarks)
      val _existingBookmarks: TableInfo = TableInfo.read(connection, "Bookmarks")
      if (!_infoBookmarks.equals(_existingBookmarks)) {
        return RoomOpenDelegate.ValidationResult(false,
            "Bookmarks(com.calvera.app.storage.bookmarks.BookmarkDb).\n Expected:\n"
            + _infoBookmarks + "\n" + " Found:\n" + _existingBookmarks)
      }
      val _columnsMonitoredItemDb: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsMonitoredItemDb.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
      _columnsMonitoredItemDb.put("parent_id", TableInfo.Column("parent_id", "TEXT", false, 0, null, 1))
      _columnsMonitoredItemDb.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
      _columnsMonitoredItemDb.put("unseen", TableInfo.Column("unseen", "INTEGER", true, 0, null, 1))
      _columnsMonitoredItemDb.put("date_last_change", TableInfo.Column("date_last_change", "TEXT", false, 0,
          null, 1))
      _columnsMonitoredItemDb.put("date_monitor_start", TableInfo.Column("date_monitor_start", "TEXT", false,
          0, null, 1))
      _columnsMonitoredItemDb.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
      _columnsMonitoredItemDb.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
      _columnsMonitoredItemDb.put("edition", TableInfo.Column("edition", "TEXT", false, 0, null, 1))
      _columnsMonitoredItemDb.put("whole", TableInfo.Column("whole", "INTEGER", false, 0, null, 1))
      _columnsMonitoredItemDb.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
      _columnsMonitoredItemDb.put("has_changes", TableInfo.Column("has_changes", "INTEGER", true, 0, null, 1))
      _columnsMonitoredItemDb.put("annotation", TableInfo.Column("annotation", "TEXT", false, 0, null, 1))
      _columnsMonitoredItemDb.put("base", TableInfo.Column("base", "TEXT", true, 0, null, 1))
      _columnsMonitoredItemDb.put("docnumber", TableInfo.Column("docnumber", "INTEGER", true, 0, null, 1))
      _columnsMonitoredItemDb.put("label", TableInfo.Column("label", "INTEGER", false, 0, null, 1))
      val _foreignKeysMonitoredItemDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesMonitoredItemDb: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesMonitoredItemDb.add(TableInfo.Index("index_MonitoredItemDb_parent_id", false, listOf("parent_id"), listOf("ASC")))
      // Column order and sort order are compared position by position. Listing docnumber before
      // base would no longer match the created index.
      _indicesMonitoredItemDb.add(TableInfo.Index("index_MonitoredItemDb_base_docnumber", false,
          listOf("base", "docnumber"), listOf("ASC", "ASC")))
      val _infoMonitoredItemDb: TableInfo = TableInfo("MonitoredItemDb", _columnsMonitoredItemDb,
          _foreignKeysMonitoredItemDb, _indicesMonitoredItemDb)
      val _existingMonitoredItemDb: TableInfo = TableInfo.read(connection, "MonitoredItemDb")
      if (!_infoMonitoredItemDb.equals(_existingMonitoredItemDb)) {
        return RoomOpenDelegate.ValidationResult(false, ("MonitoredItemDb(com.calvera.app.storage.bookmarks.MonitoredItemDb).\n Expected:\n"
            + _infoMonitoredItemDb + "\n" + " Found:\n" + _existingMonitoredItemDb))
      }
      val _columnsFoldersItemDb: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsFoldersItemDb.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
      _columnsFoldersItemDb.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
      _columnsFoldersItemDb.put("date", TableInfo.Column("date", "TEXT", false, 0, null, 1))
      _columnsFoldersItemDb.put("parent_id", TableInfo.Column("parent_id", "TEXT", false, 0, null, 1))
      _columnsFoldersItemDb.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
      _columnsFoldersItemDb.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
      _columnsFoldersItemDb.put("count", TableInfo.Column("count", "INTEGER", false, 0, null, 1))
      val _foreignKeysFoldersItemDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesFoldersItemDb: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesFoldersItemDb.add(TableInfo.Index("index_FoldersItemDb_parent_id", false, listOf("parent_id"), listOf("ASC")))
      _indicesFoldersItemDb.add(TableInfo.Index("index_FoldersItemDb_title", false, listOf("title"), listOf("ASC")))
      val _infoFoldersItemDb: TableInfo = TableInfo("FoldersItemDb", _columnsFoldersItemDb,
          _foreignKeysFoldersItemDb, _indicesFoldersItemDb)
      val _existingFoldersItemDb: TableInfo = TableInfo.read(connection, "FoldersItemDb")
      if (!_infoFoldersItemDb.equals(_existingFoldersItemDb)) {
        return RoomOpenDelegate.ValidationResult(false,
            "FoldersItemDb(com.calvera.app.storage.bookmarks.FoldersItemDb).\n Expected:\n"
            + _infoFoldersItemDb + "\n" + " Found:\n" + _existingFoldersItemDb)
      }
      val _columnsBookmarkSyncedItemDb: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsBookmarkSyncedItemDb.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
      _columnsBookmarkSyncedItemDb.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("time", TableInfo.Column("time", "TEXT", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("parent_id", TableInfo.Column("parent_id", "TEXT", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("edition", TableInfo.Column("edition", "TEXT", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("editionDate", TableInfo.Column("editionDate", "TEXT", false, 0, null,
          1))
      _columnsBookmarkSyncedItemDb.put("comment", TableInfo.Column("comment", "TEXT", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("paragraph", TableInfo.Column("paragraph", "INTEGER", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("label", TableInfo.Column("label", "INTEGER", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("offset", TableInfo.Column("offset", "INTEGER", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("base", TableInfo.Column("base", "TEXT", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("docnumber", TableInfo.Column("docnumber", "INTEGER", false, 0, null, 1))
      _columnsBookmarkSyncedItemDb.put("lasted", TableInfo.Column("lasted", "INTEGER", false, 0, null, 1))
      val _foreignKeysBookmarkSyncedItemDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesBookmarkSyncedItemDb: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesBookmarkSyncedItemDb.add(TableInfo.Index("index_BookmarkSyncedItemDb_parent_id", false, listOf("parent_id"), listOf("ASC")))
      _indicesBookmarkSyncedItemDb.add(TableInfo.Index("index_BookmarkSyncedItemDb_base_docnumber", false,
          listOf("base", "docnumber"), listOf("ASC", "ASC")))
      // The three index entries must match the three CREATE INDEX statements for this table by
      // name, columns and order.
      _indicesBookmarkSyncedItemDb.add(TableInfo.Index("index_BookmarkSyncedItemDb_type", false, listOf("type"), listOf("ASC")))
      val _infoBookmarkSyncedItemDb: TableInfo = TableInfo("BookmarkSyncedItemDb",
          _columnsBookmarkSyncedItemDb, _foreignKeysBookmarkSyncedItemDb, _indicesBookmarkSyncedItemDb)
      val _existingBookmarkSyncedItemDb: TableInfo = TableInfo.read(connection, "BookmarkSyncedItemDb")
      if (!_infoBookmarkSyncedItemDb.equals(_existingBookmarkSyncedItemDb)) {
        return RoomOpenDelegate.ValidationResult(false,
            "BookmarkSyncedItemDb(com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb).\n Expected:\n"
            + _infoBookmarkSyncedItemDb + "\n" + " Found:\n" + _existingBookmarkSyncedItemDb)
      }
      val _columnsOfflineDocDb: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // Primary key positions 1, 2 and 3 on base, doc_num and actualize must follow the order in
      // PRIMARY KEY(`base`, `doc_num`, `actualize`). Reordering the key in the CREATE statement
      // without updating these positions fails validation.
      _columnsOfflineDocDb.put("base", TableInfo.Column("base", "TEXT", true, 1, null, 1))
      _columnsOfflineDocDb.put("doc_num", TableInfo.Column("doc_num", "TEXT", true, 2, null, 1))
      _columnsOfflineDocDb.put("actualize", TableInfo.Column("actualize", "INTEGER", true, 3, null, 1))
      _columnsOfflineDocDb.put("actualEditionDocNum", TableInfo.Column("actualEditionDocNum", "TEXT", false, 0,
          null, 1))
      _columnsOfflineDocDb.put("header", TableInfo.Column("header", "TEXT", false, 0, null, 1))
      _columnsOfflineDocDb.put("dtil", TableInfo.Column("dtil", "TEXT", true, 0, null, 1))
      _columnsOfflineDocDb.put("edition_info", TableInfo.Column("edition_info", "TEXT", false, 0, null, 1))
      _columnsOfflineDocDb.put("state", TableInfo.Column("state", "TEXT", false, 0, null, 1))
      _columnsOfflineDocDb.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, 1))
      // The only default checked: "0" must match DEFAULT 0 in the CREATE statement. Rows inserted
      // without manual get 0.
      _columnsOfflineDocDb.put("manual", TableInfo.Column("manual", "INTEGER", true, 0, "0", 1))
      _columnsOfflineDocDb.put("smart", TableInfo.Column("smart", "INTEGER", true, 0, null, 1))
      _columnsOfflineDocDb.put("date_time_download", TableInfo.Column("date_time_download", "TEXT", false, 0,
          null, 1))
      _columnsOfflineDocDb.put("refresh", TableInfo.Column("refresh", "INTEGER", true, 0, null, 1))
      _columnsOfflineDocDb.put("date_time_refresh", TableInfo.Column("date_time_refresh", "TEXT", false, 0,
          null, 1))
      _columnsOfflineDocDb.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, 1))
      val _foreignKeysOfflineDocDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesOfflineDocDb: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoOfflineDocDb: TableInfo = TableInfo("OfflineDocDb", _columnsOfflineDocDb,
          _foreignKeysOfflineDocDb, _indicesOfflineDocDb)
      val _existingOfflineDocDb: TableInfo = TableInfo.read(connection, "OfflineDocDb")
      if (!_infoOfflineDocDb.equals(_existingOfflineDocDb)) {
        return RoomOpenDelegate.ValidationResult(false,
            "OfflineDocDb(com.calvera.app.storage.bookmarks.OfflineDocDb).\n Expected:\n"
            + _infoOfflineDocDb + "\n" + " Found:\n" + _existingOfflineDocDb)
      }
      val _columnsDownloadWorkDb: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // The id is declared BLOB and is the single key column, matching the DownloadWorkDb CREATE
      // statement.
      _columnsDownloadWorkDb.put("id", TableInfo.Column("id", "BLOB", true, 1, null, 1))
      _columnsDownloadWorkDb.put("base", TableInfo.Column("base", "TEXT", true, 0, null, 1))
      _columnsDownloadWorkDb.put("doc_num", TableInfo.Column("doc_num", "TEXT", true, 0, null, 1))
      val _foreignKeysDownloadWorkDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesDownloadWorkDb: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoDownloadWorkDb: TableInfo = TableInfo("DownloadWorkDb", _columnsDownloadWorkDb,
          _foreignKeysDownloadWorkDb, _indicesDownloadWorkDb)
      val _existingDownloadWorkDb: TableInfo = TableInfo.read(connection, "DownloadWorkDb")
      if (!_infoDownloadWorkDb.equals(_existingDownloadWorkDb)) {
        return RoomOpenDelegate.ValidationResult(false,
            "DownloadWorkDb(com.calvera.app.storage.bookmarks.DownloadWorkDb).\n Expected:\n"
            + _infoDownloadWorkDb + "\n" + " Found:\n" + _existingDownloadWorkDb)
      }
      // Reached only when all seven tables matched.
      return RoomOpenDelegate.ValidationResult(true, null)
    }
  }

  /**
   * The two empty maps mean no table is tracked through another table or view. Only the seven
   * listed table names raise invalidations, so a new table must be added here to notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mutableMapOf(),
      mutableMapOf(), "BookmarkRoots", "Bookmarks", "MonitoredItemDb", "FoldersItemDb",
      "BookmarkSyncedItemDb", "OfflineDocDb", "DownloadWorkDb")

  /**
   * Deletes all rows but keeps the schema. true tells Room these tables have foreign keys, so the
   * Bookmarks-to-BookmarkRoots constraint is handled while rows are removed.
   */
  public override fun clearAllTables() {
    super.performClear(true, "BookmarkRoots", "Bookmarks", "MonitoredItemDb", "FoldersItemDb",
        "BookmarkSyncedItemDb", "OfflineDocDb", "DownloadWorkDb")
  }

  /**
   * No auto-migration spec class is required, so the builder needs no spec instances.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val set = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return set
  }

  /**
   * Maps the DAO to the converter classes it reports. Room uses this to check that converters
   * which must be supplied from outside were passed to the builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val map = mutableMapOf<KClass<out Any>, List<KClass<out Any>>>()
    map.put(BookmarksDao::class, BookmarksDao_Impl.getRequiredConverters())
    return map
  }

  /**
   * Room indexes migrations by their start and end versions, not by list position. These seven
   * together must form a path from each supported old version to the delegate's version; a version
   * with no path leads to an error or a destructive fallback, depending on the builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val migrations = mutableListOf<Migration>()
    migrations.add(Migration1To2())
    migrations.add(Migration2To3())
    migrations.add(Migration3To4())
    migrations.add(Migration4To5())
    migrations.add(Migration5To6Bookmarks)
    migrations.add(Migration6To7Folders)
    migrations.add(Migration7To8Bookmarks)
    return migrations
  }

  /**
   * Each read returns the same lazily built BookmarksDao_Impl for this database instance.
   */
  public override val bookmarksDao: BookmarksDao
    get() {
      return bookmarksDaoLazy.value
    }
}
