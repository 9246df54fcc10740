/*
 * Implements CookieDatabase on Room with one table, CookieData, keyed by name and holding a
 * setCookie text and an expiresAt integer. The open delegate creates that table on first open,
 * checks on each later open that its columns still match, and starts invalidation tracking once a
 * connection is open. The DAO is created lazily against this database, and clearing empties
 * CookieData only.
 */
package com.calvera.onlinex.api

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

internal class CookieDatabase_Impl : CookieDatabase() {
  /**
   * The DAO is built on the first getCardDao call and then reused; the default lazy mode is
   * synchronized, so concurrent callers get the same instance.
   */
  private val _cookieDao: Lazy<CookieDaoImpl> = lazy {
    CookieDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version is 1, and the first hash is the one written into room_master_table below;
    // Room compares the stored value with these to tell whether the file matches this schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "5adecf319d1dfb826d42e0442b6cf0b4", "3b621b1ffdd0aa9d9e309587220ad919") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CookieData` (`name` TEXT NOT NULL, `setCookie` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, PRIMARY KEY(`name`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single identity row, even if creation runs
        // again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5adecf319d1dfb826d42e0442b6cf0b4')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `CookieData`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Ties the tracker to the open connection so that queries observing CookieData are re-run
        // after writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsCookieData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, not-null, primary-key position, default and origin; name
        // is key position 1 and the other two columns are 0, matching PRIMARY KEY(`name`) above.
        _columnsCookieData["name"] = TableInfo.Column("name", "TEXT", true, 1, null, 1)
        _columnsCookieData["setCookie"] = TableInfo.Column("setCookie", "TEXT", true, 0, null, 1)
        _columnsCookieData["expiresAt"] = TableInfo.Column("expiresAt", "INTEGER", true, 0, null, 1)
        val _foreignKeysCookieData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCookieData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCookieData: TableInfo = TableInfo("CookieData", _columnsCookieData, _foreignKeysCookieData, _indicesCookieData)
        val _existingCookieData: TableInfo = TableInfo.read(connection, "CookieData")
        // Any difference, such as a changed type or an extra column, returns a failed result that
        // carries both the expected and the found description.
        if (!_infoCookieData.equals(_existingCookieData)) {
          return RoomOpenDelegate.ValidationResult(false, "CookieData(com.calvera.onlinex.model.CookieData).\n"
                  + " Expected:\n" + _infoCookieData + "\n"
                  + " Found:\n" + _existingCookieData)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "CookieData")
  }

  public override fun clearAllTables() {
    // false tells Room that there are no foreign keys to handle while deleting.
    super.performClear(false, "CookieData")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists, under CookieDao, the converter classes that CookieDaoImpl.create() returns.
    map.put(CookieDao::class, CookieDaoImpl.create())
    return map
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      mutableListOf()

  public override fun getCardDao(): CookieDao = _cookieDao.value
}
