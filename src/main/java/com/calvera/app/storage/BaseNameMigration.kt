/*
 * Rewrites stored document base names into their normalized form across the recent-documents
 * history, the favorites and the offline document map, then moves on-disk data to match. isReady
 * runs the steps in a fixed order: history first, then favorites, then offline locations, but only
 * when the recent-docs storage is also an OfflineStorage. fixOfflineDocBases collects each base
 * whose normalized form differs, renames the per-document DSTMap database files and rebuilds the
 * location map under the normalized base. It then hands the changed bases to moveBaseDirectories.
 * Directory copy and rename failures are logged rather than thrown, so a run that gets through
 * every step reports true.
 */
package com.calvera.app.storage

import android.text.TextUtils
import android.util.Log
import com.calvera.app.daos.UpdatableItemDao.DocumentLocation
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.dstmap.DstMapDatabase
import com.calvera.online.Base
import com.calvera.online.utils.copyFile
import com.calvera.online.utils.deleteRecursively
import java.io.File
import java.io.IOException

/**
 * getVersion returns the constructor argument unchanged, so the caller decides which storage
 * version this migration is registered under.
 */
@Suppress("FunctionName")
class BaseNameMigration(private val version: Int) : MigrationBase() {
    override fun getVersion(): Int = version

        /**
         * Every step, including the directory paths, recomputes the new name through this one
         * function, so old and new names never come from different rules.
         */
        companion object BaseNameNormalizer {
                /**
                 * A null base stays null; any other value goes through Base.normalize.
                 */
                fun normalizeBase (s: String?): String? {
                        return s?.let { Base.normalize(it)}
                }
        }

        /**
         * Normalizes each history entry in place and resets its version, then writes the whole
         * edited list back with a single addHistory call.
         */
        private fun fixRecentDocBases() {
                val recent = recentDocsStorage.history
                // TODO: обработать ошибку - это потенциально плохо, если документ с базой undefined или системой попал в историю просмотров
                recent.forEach{ p ->
                        p.base = normalizeBase(p.base)
                        // The version is reset for every entry, whether or not its base actually
                        // changed.
                        p.resetVersion()
                }
                recentDocsStorage.addHistory(recent)

        }

        /**
         * Saves each favorite separately through updateFavDoc; with FavStorageRoom each call is
         * its own blocking Room update.
         */
        private fun fixFavDocBases(storage: FavStorage) {
                val favs = storage.getFavDocs()
                favs.forEach {p ->
                        p.base = normalizeBase(p.base)
                        p.resetVersion()
                        // тут можно было бы просто пересохранить весь список сразу после цикла редактирования каждой записи,
                        // но цель этой миграции - ставить в эту ситуацию как можно меньше
                        storage.updateFavDoc(p)
                }
        }

        private fun fixOfflineDocBases(storage: OfflineStorage) {
                // A linked set keeps the order in which bases were first seen and holds each old
                // base once, even when many documents share it, so each directory is moved at most
                // once.
                val movedBases = linkedSetOf<String>()
                val map = storage.offlineDocMap()
                val editedMap = linkedMapOf<DocumentLocation, DocumentLocation>()
                for (i in map.values) {
                        // If Base.normalize yields null, the entry is skipped and never enters
                        // editedMap.
                        val newBase = normalizeBase(i.base) ?: continue
                        // повышаем устройчивость при проверке наличия DSTMap в кеше
                        // вместе с проверкой по локации будет лучший результат, чем с
                        // одной из проверок. А так же, поднимает шансы проверке найти id документа
                        if (!TextUtils.equals(newBase, i.base)) {
                                movedBases.add(i.base)
                                val file = getDstMapFile(i.base, i.docNumber)
                                val file2 = getDstMapFile(newBase, i.docNumber)
                                // File.renameTo returns false rather than throwing when no cached
                                // DSTMap file exists, so such documents pass through unchanged.
                                file.renameTo(file2)
                        }
                        // The key carries only the base and number, while the value also keeps the
                        // state. Two entries whose old bases normalize to the same base with the
                        // same number collapse into one key, and the later one wins.
                        val newLoc = DocumentLocation(
                                newBase,
                                i.docNumber)
                        val docLoc = DocumentLocation(newBase, i.docNumber, i.state)
                        editedMap[newLoc] = docLoc
                }
                // The map is saved before any directory moves, so a directory failure does not
                // undo the new locations.
                storage.saveOfflineDocMap(editedMap)

                moveBaseDirectories(storage, movedBases)
        }

        /**
         * Resolves the DSTMap database file for a base and document number inside the app's
         * database directory, using the DocumentLoader context.
         */
        private fun getDstMapFile(base: String, docNum: String): File {
                val appContext = DocumentLoader.getInstance().context
                return appContext.getDatabasePath(
                        DstMapDatabase.buildFileName(
                                base,
                                docNum
                        )
                )
        }

        /**
         * When a secondary root exists, each moved base's directory there is copied into the
         * primary root under its normalized name. The primary root's own directories are then
         * renamed in a second pass.
         */
        private fun moveBaseDirectories(storage: OfflineStorage, movedBases: Set<String>) {
                    if (storage.secondaryRoot != null) {
                            for (movedBase in movedBases) {
                                    val oldBase = File(storage.secondaryRoot + File.separator + movedBase)
                                    val newBase =
                                            File(storage.primaryRoot + File.separator + normalizeBase(
                                                movedBase
                                            )
                                            )
                                    try {
                                            copyFile(oldBase, newBase)
                                            // The source is deleted only after copyFile returns
                                            // without an IOException; after a failed copy it stays
                                            // in place.
                                            deleteRecursively(oldBase)
                                    } catch (ex: IOException) {
                                            Log.e(
                                                "CalveRa-App",
                                                "copying base directory failed, source ${oldBase.absolutePath}.",
                                                ex
                                            )
                                    }
                            }
                    }
                    // This pass runs for every moved base, whether or not a secondary root exists.
                    for (movedBase in movedBases) {
                            val oldBase = File(storage.primaryRoot + File.separator + movedBase)
                            val newBase =
                                    File(storage.primaryRoot + File.separator + normalizeBase(movedBase))
                            try {
                                    // A false result from renameTo is turned into an IOException,
                                    // so it is logged through the same catch as a thrown one.
                                    if (!oldBase.renameTo(newBase)) {
                                            throw IOException("renameTo returned false, target ${newBase.absolutePath}")
                                    }

                            } catch (ex: IOException) {
                                    Log.e(
                                            "CalveRa-App",
                                            "renaming base directory failed, source ${oldBase.absolutePath}.",
                                            ex
                                    )
                            }
                    }
        }

        override fun isReady(): Boolean {
                fixRecentDocBases()
                fixFavDocBases(favStorage)
                val offlineDocStorage = docLocationsStorage
                // docLocationsStorage is null when the recent-docs storage is not an
                // OfflineStorage, and the offline step is then skipped.
                if (offlineDocStorage != null) {
                        fixOfflineDocBases(offlineDocStorage)
                }
                return true
        }
}
