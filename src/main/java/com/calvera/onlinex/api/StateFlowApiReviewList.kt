/*
 * Keeps the latest non-empty review list built from storage in a StateFlow for observers. At
 * construction it publishes the storage's current list on the IO dispatcher, then registers itself
 * as the storage's list listener, so later lists arrive through onDocListReceived. Both paths
 * flatten documents and groups into one list and skip null or empty results, leaving the previous
 * value in place.
 */
package com.calvera.onlinex.api

import app.search.ReviewList
import com.calvera.app.daos.DocGroupDao
import com.calvera.app.daos.DocItemDao
import com.calvera.app.daos.DocListDao
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.DocListReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StateFlowApiReviewList(documentStorage: AbstractDocStorage, defaultReviewList: ReviewList, coroutineScope: CoroutineScope) : DocListReceiver {
    /**
     * Starts at defaultReviewList, which stays until a non-empty list is built.
     */
    private val reviewListState = MutableStateFlow(defaultReviewList)
    private val reviewListFlow = reviewListState.asStateFlow()

    fun getReviewList(): StateFlow<ReviewList> = reviewListFlow


    /**
     * Publishes the list already held by the storage (read in the background),
     * then subscribes to further list updates from the storage.
     */
    init {

        coroutineScope.launch {
            withContext(
                Dispatchers.IO
            ) { publishList(documentStorage.docListDao) }
            // Registered only after the initial publish finishes, so the stored list is published
            // before any pushed update.
            documentStorage.setListListener(this@StateFlowApiReviewList)
        }
    }

    /**
     * Общий код для обновления reviewListState вне зависимости от источника получения данных
     */
    private fun publishList(listDao: DocListDao?) {
        if (listDao == null) {
            return
        }

        val value = buildReviewList(listDao)
        if (value != null) {
            reviewListState.value = value
        }
    }

    private fun buildReviewList(listDao: DocListDao): ReviewList? {
        // Items of other types are dropped; one document plus a group expanding to two items gives
        // three.
        val items = listDao.items.flatMap { item ->
            when (item) {
                is DocItemDao -> listOf(item.toModelItem())
                is DocGroupDao -> item.toModelItems()
                else -> emptyList()
            }
        }
        val list = ReviewList(items)

        // Null for an empty list keeps an empty update from replacing the current value.
        return if (list.items.isEmpty()) {
            null
        } else {
            list
        }
    }

    /***
     * Send new review list
     */
    override fun onDocListReceived(dao: DocListDao) {
        publishList(dao)
    }

}
