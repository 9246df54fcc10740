/*
 * Gives migrations shared storage accessors; each getter fetches its singleton again on every read
 * instead of caching it.
 */
package com.calvera.app.storage

import com.calvera.app.storage.history.HistoryDatabase2

abstract class MigrationBase :StorageCheckable{
	val appSettings: CacheDatabaseHelper
		get() = CacheDatabaseHelper.getInstance()

	val recentDocsStorage: AbstractDocStorage
		get() = AbstractDocStorage.getInstance()

	val favStorage: FavStorage
		get() = FavStorage.getInstance()

	/**
	 * Null when the recent-docs storage is not an OfflineStorage.
	 */
	val docLocationsStorage: OfflineStorage?
		get() = recentDocsStorage as? OfflineStorage

  val historyStorage:HistoryDatabase2
    get() = HistoryDatabase2.getInstance()
}
