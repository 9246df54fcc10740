/*
 * Replaces versioned document base names with plain ones, using toBaseName as the only mapping.
 * isReady runs three passes against docLocationsStorage when it exists: the recent list, the
 * favourites list, then the map of offline document locations. The last pass also renames each
 * moved document's database file and copies base folders from the secondary root to the primary
 * root. Each pass reads its data, rewrites it and saves it back in one write. With no
 * docLocationsStorage nothing changes and true is still returned.
 */
package com.calvera.app.storage

import android.text.TextUtils
import android.util.Log
import com.calvera.app.daos.UpdatableItemDao.DocumentLocation
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.dstmap.DstMapDatabase
import com.calvera.online.utils.copyFile
import com.calvera.online.utils.deleteRecursively
import java.io.File
import java.io.IOException

class DocBaseMigration(private val version: Int): MigrationBase() {
    override fun getVersion(): Int = version

    private fun normalizeRecentDocBases(storage: OfflineStorage) {
        val recentDocs = storage.readRecentDocs()
        for (i in recentDocs) {
            // A base such as "QSA002" becomes "QSA"; unknown bases stay as they are and null stays
            // null.
            i.base = toBaseName(i.base)
            i.resetVersion()
        }
        storage.saveRecentDocs(recentDocs)
    }

    private fun normalizeFavDocBases(storage: OfflineStorage) {
        val favDocs = storage.readFavDocs()
        for (i in favDocs) {
            i.base = toBaseName(i.base)
            i.resetVersion()
        }
        storage.saveFavDocs(favDocs)
    }

    private fun migrateDocumentLocations(storage: OfflineStorage) {
        // Holds only old bases that really change, in first-seen order, once each even when
        // several documents share a base.
        val baseDirsToMove = LinkedHashSet<String>()
        val locations = storage.offlineDocMap()
        val newLocations = LinkedHashMap<DocumentLocation, DocumentLocation>()
        for (location in locations.values) {
            // Locations with a null base are skipped, so they are missing from the map saved
            // below.
            val newBase = toBaseName(location.base) ?: continue
            // Rename the docinfo database to the new base name
            if (!TextUtils.equals(newBase, location.base)) {
                baseDirsToMove.add(location.base!!)
                // Both files live in the loader context's database directory, named by
                // DstMapDatabase from base and document number.
                val oldDb = getDatabaseFile(location.base, location.docNumber!!)
                val newDb = getDatabaseFile(newBase, location.docNumber!!)
                oldDb.renameTo(newDb)
            }
            // Key and value both use the new base, and the value keeps the old state. Locations
            // such as QSA001/7 and QSA002/7 map to the same key and collapse into one entry, the
            // later one winning.
            newLocations[DocumentLocation(newBase, location.docNumber)] = DocumentLocation(newBase, location.docNumber, location.state)
        }

        storage.saveOfflineDocMap(newLocations)

        // Clean up old base directories
        copyBaseDirectories(storage, baseDirsToMove)
    }

    private fun getDatabaseFile(base: String?, docNum: String): File {
        val name = DstMapDatabase.buildFileName(base, docNum)
        return DocumentLoader.getInstance().context.getDatabasePath(name)
    }

    private fun copyBaseDirectories(storage: OfflineStorage, baseDirsToMove: Set<String>) {
        // If there is no secondary storage, do not do the migration
        if (storage.secondaryRoot == null) return
        for (base in baseDirsToMove) {
            val oldBaseStorage = File(storage.secondaryRoot + File.separator + base)
            // For base "MARB009" this copies secondaryRoot/MARB009 to primaryRoot/MARB.
            val newBaseStorage = File(storage.primaryRoot + File.separator + toBaseName(base))
            try {
                copyFile(oldBaseStorage, newBaseStorage)
                // The old directory is deleted only once it has been copied.
                oldBaseStorage.deleteRecursively()
            } catch (e: IOException) {
                // A failed copy is only logged: the source folder stays and the loop goes on with
                // the next base.
                Log.e("CalveRa-App", "copying base directory failed, source ${oldBaseStorage.absolutePath}.", e)
            }
        }
    }

    override fun isReady(): Boolean {
            docLocationsStorage?.run {
                normalizeRecentDocBases(this)
            }
            docLocationsStorage?.run {
                normalizeFavDocBases(this)
            }
            docLocationsStorage?.run {
                migrateDocumentLocations(this)
            }
            return true
        }

    companion object {
        /**
         * Known versioned names map to a plain name, so "RAMSMARB", "MARB009" and "MARB010" all
         * give "MARB". Any other value, plain names included, is returned unchanged, so a second
         * call changes nothing.
         */
        fun toBaseName(base: String?): String? {
            return when(base) {
                null -> null
                "QSA001", "QSA002" -> "QSA"
                "QUEST001", "QUEST002" -> "QUEST"
                "RAMSMARB" -> "MARB"
                "QSBO001", "QSBO002" -> "QSBO"
                "MAPS009", "MAPS010" -> "MAPS"
                "MARB009", "MARB010" -> "MARB"
                "ARB001", "ARB002" -> "ARB"
                "BRB001", "BRB002" -> "BRB"
                else -> base
            }
        }
    }
}
