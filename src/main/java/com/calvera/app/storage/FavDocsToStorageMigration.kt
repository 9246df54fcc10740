package com.calvera.app.storage

class FavDocsToStorageMigration(override val version: Int) : MigrationBase() {

    private fun moveFavDocsToStorage(storage: OfflineStorage, favStorage: FavStorage) {
        val favs = storage.favDocsFromFile
        // Items are added from last to first of the file list.
        for (item in favs.asReversed()) {
            favStorage.addFavDoc(item)
        }
        // The file list is cleared only after every item was added, so an exception in addFavDoc
        // leaves it in place.
        storage.saveFavDocs(null)
    }

    override val isReady: Boolean
        get() {
            docLocationsStorage?.run {
                moveFavDocsToStorage(
                    this,
                    favStorage
                )
            }
            return true
        }
}
