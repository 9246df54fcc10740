/*
 * Decides whether storage must be upgraded by comparing the version stored in a ProgressSource
 * with a requested version from an optional MigrationRecord. migrate either only records the
 * requested version, or passes both versions and the record's loaded content to
 * upgradeVersionCompat. It then reports either MigrationNone or MigrationWindow.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.onlinex.loadContent
import com.calvera.onlinex.repository.MigrationRecord
import com.calvera.onlinex.upgradeVersionCompat
import app.search.MigrationInfo
import java.util.Optional

class ApiMigrate(
    private val contentLoader: DocumentLoader,
    private val storageVersionDelegate: DocumentLoader.ProgressSource,
    private val migrationDelegate: Optional<MigrationRecord>,
) {
    private fun toMigrations(record: MigrationRecord) = loadContent(
        contentLoader,
        record.favorites,
        record.folders,
        record.bookmarks,
        record.history,
        record.searchQueries,
        record.settings,
        record.documents,
        record.notes,
        record.reminders,
        record.downloads,
        record.filters
    )

    /**
     * This reads the stored version from the ProgressSource, and migrate writes the same property
     * back.
     */
    private fun storageVersion(): Int = storageVersionDelegate.progress

    /**
     * With no record, an empty migration list is handed to upgradeVersionCompat.
     */
    private fun migrations() = if (migrationDelegate.isPresent) {
        toMigrations(migrationDelegate.get())
    } else {
        emptyList()
    }

    /**
     * With no record, the requested version is 0. So stored 3 with no record still goes to the
     * upgrade path, targeting 0 with no migrations.
     */
    private fun migrationVersion(): Int {
        if (migrationDelegate.isPresent) {
            return migrationDelegate.get().version
        }
        return 0
    }

    /**
     * Both defaults are evaluated on each call, so they reflect the current stored progress and
     * record.
     */
    suspend fun migrate(
        currentVersion: Int = storageVersion(),
        requestedVersion: Int = migrationVersion(),
    ): Result<MigrationInfo> {
        // Fresh storage or already at the requested version: only the stored version is updated
        if (currentVersion == 0 || currentVersion == requestedVersion) {
            // Example: stored 0 and requested 5 sets progress to 5 and returns MigrationNone(0, 5)
            // without running any upgrade.
            storageVersionDelegate.progress = requestedVersion
            return Result.success(MigrationInfo.MigrationNone(currentVersion, requestedVersion))
        }
        // progress is not written on this path. A failure from upgradeVersionCompat is returned
        // unchanged, and only a success becomes MigrationWindow.
        return upgradeVersionCompat(contentLoader, currentVersion, requestedVersion, migrations()).map {
            MigrationInfo.MigrationWindow(currentVersion, requestedVersion)
        }
    }
}
