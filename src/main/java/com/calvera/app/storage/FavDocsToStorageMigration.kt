package com.calvera.app.storage

class FavDocsToStorageMigration(private val version: Int) : MigrationBase() {
    override fun getVersion(): Int = version


    private fun moveFavDocsToStorage(storage: OfflineStorage, favStorage: FavStorage) {
        val favs = storage.readFavDocs()
        // Items are added from last to first of the file list.
        for (item in favs.asReversed()) {
            favStorage.insertBookmarkPacket(item)
        }
        // The file list is cleared only after every item was added, so an exception in insertBookmarkPacket
        // leaves it in place.
        storage.saveFavDocs(null)
    }

    override fun isReady(): Boolean {
            docLocationsStorage?.run {
                moveFavDocsToStorage(
                    this,
                    favStorage
                )
            }
            return true
        }
}
