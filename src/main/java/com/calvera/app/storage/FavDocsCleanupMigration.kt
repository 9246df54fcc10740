/*
 * Adds a default bookmark to each favourite in a list that lacks one and saves that list as the
 * favourites of docLocationsStorage. This happens only when recentDocsStorage has a cache: an
 * empty cache leads straight to the save, and a non-empty one throws.
 */
package com.calvera.app.storage

import common.ItemHandler
import com.calvera.app.daos.FavDocItemDao

class FavDocsCleanupMigration(private val version: Int) : MigrationBase() {
    override fun getVersion(): Int = version

    override fun isReady(): Boolean {
            val cachedDocs = recentDocsStorage.cachedDocs
            if (cachedDocs != null) {
                val favs = ArrayList<FavDocItemDao>()
                val iterator = cachedDocs.iterator()
                // Any cached entry aborts the migration with an exception
                if (iterator.hasNext()) {
                    ItemHandler.handle(iterator.next())
                    throw NullPointerException()
                }
                for (fav in favs) {
                    if (!fav.hasDefaultBookmark()) {
                        fav.addDefaultBookmark()
                    }
                }

                docLocationsStorage?.saveFavDocs(favs)
            }

            return true
        }
}
