/*
 * Keeps a StateFlow of the storage's document list as an ItemList, starting from the given
 * default. The constructor reads docList once on Dispatchers.IO and only then registers as the
 * storage's listener, so later onDocList calls replace the value. A null list, or one that yields
 * no items, leaves the current value in place.
 */
package com.calvera.onlinex.api

import app.search.ItemList
import com.calvera.app.daos.DocGroupDao
import com.calvera.app.daos.DocItemDao
import com.calvera.app.daos.DocListDao
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.DocListCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StateFlowApiCodexList(
    documentStorage: AbstractDocStorage, defaultCodexList: ItemList, coroutineScope: CoroutineScope
) : DocListCallback {
    private val stateFlow: MutableStateFlow<ItemList> = MutableStateFlow(defaultCodexList)
    private val sharedFlow: StateFlow<ItemList> = stateFlow.asStateFlow()

    init {
        // The first read runs on Dispatchers.IO; the listener is set only after that read completes.
        coroutineScope.launch  {
            withContext(Dispatchers.IO) {
                updateFrom(documentStorage.docList)
            }
            // Registering after the read means a listener delivery cannot be overwritten by the
            // older initial read.
            documentStorage.documentListener = this@StateFlowApiCodexList
        }
    }

    private fun updateFrom(dao: DocListDao?) {
        dao?.let(::buildList)?.let {
            stateFlow.value = it
        }
    }

    private fun buildList(dao: DocListDao): ItemList? {
        // A plain item gives one entry and a group expands into its items, so one item plus a
        // group of three gives four entries; any other kind is dropped.
        return dao.items.flatMap {
            when (it) {
                is DocItemDao -> listOf(it.toDocItem())
                is DocGroupDao -> it.toDocItems()
                else -> listOf()
            }
        }.let { items ->
            ItemList(items).takeUnless { it.items.isEmpty() }
        }
    }

    override fun onDocList(dao: DocListDao?) {
        updateFrom(dao)
    }

    val flow: StateFlow<ItemList> get() = sharedFlow
}
