/*
 * Stored document list data; its id, title and cache key all come from the first offlineDocsDb
 * entry.
 */
package app.search

import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus
import java.time.LocalDateTime

data class StorageListItem(
    val offlineDocsDb: List<OfflineDocDb>,
    val docStatus: DocStatus,
    val name: DocName,
    val dateTime: LocalDateTime,
    val listcuts: ListCuts,
    val action: Action
) {
	val docId: String get() = firstDoc.base

	val title: String get() = firstDoc.actualDocNum

	/**
	 * Throws on an empty offlineDocsDb, as do the properties built on it.
	 */
	val firstDoc get() = offlineDocsDb.first()

	val cacheKey: String
		get() = "${firstDoc.base}_${firstDoc.docNum}_${firstDoc.actualize.compareTo(false)}"
}
