/*
 * Concrete DstMapDatabase that declares one table, DstMapItem, keyed by dst with a required par
 * column, and serves a single lazily built DstMapDao as its DstMapTransaction. The open delegate
 * creates the table and the schema hash record on first creation, and compares the stored table
 * with the expected columns during validation. On every open it hooks the connection into the
 * invalidation tracker, which watches DstMapItem so observers learn of writes. Clearing,
 * converters and migrations are declared here too, with no converters or automatic migrations
 * needed.
 */
package com.calvera.app.storage.dstmap

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import app.dstmap.DstMapTransaction
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

internal class DstMapDatabase_Impl : DstMapDatabase() {
  /**
   * Created on the first getMapDao call; later calls return the same instance.
   */
  private val daoLazy: Lazy<DstMapTransaction> = lazy { createDao(this) }

  private companion object {
    private fun createDao(impl: DstMapDatabase_Impl): DstMapDao =
        DstMapDao(impl)

    private fun initConnection(impl: DstMapDatabase_Impl, connection: SQLiteConnection): Unit {
      impl.internalInitInvalidationTracker(connection)
    }
  }

  /**
   * Schema version 1; the first hash is the same string that createAllTables writes into
   * room_master_table.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1,
      "1aafd48a0b3423702254ff165269f5eb", "c404306278fa306bf059b403f1cab87c") {
    // Creates the DstMapItem table and records the schema identity hash.
    public override fun createAllTables(connection: SQLiteConnection): Unit {
      connection.execSQL("CREATE TABLE IF NOT EXISTS `DstMapItem` (`dst` INTEGER NOT NULL, `par` INTEGER NOT NULL, PRIMARY KEY(`dst`))")
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // INSERT OR REPLACE on id 42 keeps a single row holding the hash, even if creation runs
      // again.
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1aafd48a0b3423702254ff165269f5eb')")
    }

    // Drops the DstMapItem table.
    public override fun dropAllTables(connection: SQLiteConnection): Unit {
      connection.execSQL("DROP TABLE IF EXISTS `DstMapItem`")
    }

    public override fun onCreate(connection: SQLiteConnection): Unit {
    }

    // Sets up invalidation tracking on the opened connection.
    public override fun onOpen(connection: SQLiteConnection): Unit {
      initConnection(this@DstMapDatabase_Impl, connection)
    }

    public override fun onPostMigrate(connection: SQLiteConnection): Unit {
    }

    // Drops FTS sync triggers.
    public override fun onPreMigrate(connection: SQLiteConnection): Unit {
      dropFtsSyncTriggers(connection)
    }

    // Compares the existing DstMapItem table with the expected schema.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
      val columnsDstMapItem: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
      // Column arguments are name, type, not-null flag and primary key position, then a default
      // value and source. Position 1 puts dst in the key, and 0 leaves par out of it. No foreign
      // keys or indices are expected, so a stored table carrying any fails the comparison.
      columnsDstMapItem.put("dst", TableInfo.Column("dst", "INTEGER", true, 1, null, 1))
      columnsDstMapItem.put("par", TableInfo.Column("par", "INTEGER", true, 0, null, 1))
      val foreignKeysDstMapItem: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
      val indicesDstMapItem: MutableSet<TableInfo.Index> = LinkedHashSet()
      val infoDstMapItem: TableInfo = TableInfo("DstMapItem", columnsDstMapItem, foreignKeysDstMapItem,
          indicesDstMapItem)
      val existingDstMapItem: TableInfo = TableInfo.read(connection, "DstMapItem")
      // On mismatch, the message prints the expected and the found table side by side so the
      // difference can be read off.
      if (!infoDstMapItem.equals(existingDstMapItem)) {
        return RoomOpenDelegate.ValidationResult(false, "DstMapItem(com.calvera.app.storage.dstmap.DstMapItem).\n Expected:\n"
            + infoDstMapItem + "\n Found:\n" + existingDstMapItem)
      }
      return RoomOpenDelegate.ValidationResult(true, null)
    }
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO needs no type converters.
    _map.put(DstMapTransaction::class, DstMapDao.Companion.emptyList())
    return _map
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only DstMapItem is tracked; there are no shadow or view tables.
    return InvalidationTracker(this, shadowTablesMap, _viewTables, "DstMapItem")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _setBuilder: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _setBuilder
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // Returns an empty list, since no automatic migrations are declared.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun clearAllTables() {
    // false because DstMapItem has no foreign keys, unlike the history database, which passes
    // true.
    super.performClear(false, "DstMapItem")
  }

  public override fun getMapDao(): DstMapTransaction = this.daoLazy.value
}
