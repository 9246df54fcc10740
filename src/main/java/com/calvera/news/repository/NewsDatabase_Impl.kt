/*
 * Implements NewsDatabase for Room. It builds the SQLite open helper, whose delegate creates,
 * drops, checks and migrates the News table at version 3. It also sets up change tracking for that
 * table and creates the DAO lazily. On each open the helper compares the stored identity hash with
 * the one passed to it, and after migrations it calls onValidateSchema. Upgrades from version 1
 * come from the two migrations listed in getAutoMigrations.
 */
package com.calvera.news.repository

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class NewsDatabase_Impl : NewsDatabase() {
  /**
   * The DAO is built on the first newsDao() call and reused after that. The default synchronized
   * lazy gives one instance across threads.
   */
  private val _newsDao: Lazy<NewsDao> = lazy { NewsDaoImpl(this) }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
      @Suppress("UNCHECKED_CAST")
      override fun createAllTables(_db: SupportSQLiteDatabase) {
        // These columns, types and defaults must match what onValidateSchema expects, or a freshly
        // created database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `News` (`id` INTEGER NOT NULL, `viewed` INTEGER NOT NULL, `publishedAt` TEXT DEFAULT null, `title` TEXT DEFAULT null, `descr` TEXT DEFAULT null, PRIMARY KEY(`id`))")
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 stores the schema identity hash. It must match the hash passed to RoomOpenHelper
        // below, so the two strings have to change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b8278ab506f09acf5aa593b9bfe7466')")
      }

      override fun dropAllTables(_db: SupportSQLiteDatabase) {
        _db.execSQL("DROP TABLE IF EXISTS `News`")
      }

      override fun onCreate(_db: SupportSQLiteDatabase) {
      }

      override fun onOpen(_db: SupportSQLiteDatabase) {
        // Tracking is started on every open so that observers of News are notified of writes.
        internalInitInvalidationTracker(_db)
      }

      override fun onPreMigrate(_db: SupportSQLiteDatabase) {
        // Runs before any migration step is applied.
        dropFtsSyncTriggers(_db)
      }

      override fun onPostMigrate(_db: SupportSQLiteDatabase) {
      }

      // Compares the expected News layout with what TableInfo.read finds on disk. For example, a
      // missing descr column makes them unequal, and the returned message prints both layouts.
      override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsNews: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        // Primary-key position 1 marks id as the single key column; the other columns use 0.
        _columnsNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNews.put("viewed", TableInfo.Column("viewed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The "null" defaults mirror DEFAULT null in the CREATE statement, so the comparison still
        // matches.
        _columnsNews.put("publishedAt", TableInfo.Column("publishedAt", "TEXT", false, 0, "null",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNews.put("title", TableInfo.Column("title", "TEXT", false, 0, "null",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNews.put("descr", TableInfo.Column("descr", "TEXT", false, 0, "null",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNews: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesNews: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoNews: TableInfo = TableInfo("News", _columnsNews, _foreignKeysNews,
            _indicesNews)
        val _existingNews: TableInfo = TableInfo.read(_db, "News")
        if (!_infoNews.equals(_existingNews)) {
          return RoomOpenHelper.ValidationResult(false, """
              |News(com.calvera.news.data.News).
              | Expected:
              |""".trimMargin() + _infoNews + """
              |
              | Found:
              |""".trimMargin() + _existingNews)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "3b8278ab506f09acf5aa593b9bfe7466", "58721de3e24f1c0fda1b437c5d86c3a7")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // A null factory in the configuration throws NullPointerException here.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    return _helper
  }

  override fun clearAllTables() {
    // The false argument says there are no foreign keys, so only News is cleared and no constraint
    // handling is needed.
    super.performClear(false, "News")
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // With no shadow tables or views, News is the only table being watched.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "News")
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(NewsDao::class.java, NewsDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty, so the builder needs no instances of the nested spec classes.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Both steps are returned whatever the specs map holds, so a version 1 database reaches 3 by
    // going through 2.
    val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
    _autoMigrations.add(Migration1To2())
    _autoMigrations.add(Migration2To3())
    return _autoMigrations
  }

  public override fun newsDao(): NewsDao = _newsDao.value
}
