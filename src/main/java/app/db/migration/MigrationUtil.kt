package app.db.migration

import androidx.room.migration.AutoMigrationSpec as MigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

object MigrationUtil {

    /** Default for a [MigrationSpec]; does nothing with [db]. */
    @JvmStatic
    fun applySpec(spec: MigrationSpec, db: SupportSQLiteDatabase) {
    }
}
