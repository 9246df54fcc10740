/*
 * Mirrors the storage's recent document list as a StateFlow of InfoList, starting from the given
 * default. The constructor reads getRecentDocList once on Dispatchers.IO and then sets itself as
 * the zone listener. After that, each onDocListReady call replaces the value, unless the list is
 * null or has no groups.
 */
package com.calvera.onlinex.api

import app.search.InfoList
import com.calvera.app.daos.DocGroupDao
import com.calvera.app.daos.DocListDao
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.DocListHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StateFlowApiInfoList(
    documentStorage: AbstractDocStorage, defaultInfoList: InfoList, coroutineScope: CoroutineScope
) : DocListHandler {
    private val stateFlow: MutableStateFlow<InfoList> = MutableStateFlow(defaultInfoList)
    private val sharedFlow: StateFlow<InfoList> = stateFlow.asStateFlow()

    init {
        // The recent list is read on Dispatchers.IO; the zone listener is set only after that read
        // completes.
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                updateFrom(documentStorage.getRecentDocList())
            }
            // Set after the read so that a listener delivery is not overwritten by the older
            // initial list.
            documentStorage.setZoneListener(this@StateFlowApiInfoList)
        }
    }

    private fun updateFrom(dao: DocListDao?) {
        dao?.let(::buildList)?.let {
            stateFlow.value = it
        }
    }

    private fun buildList(dao: DocListDao): InfoList? {
        // Only group entries survive, each turned into one group, so two groups and five single
        // items give two groups; a list of only items gives nothing and keeps the old value.
        return dao.items.mapNotNull {
            when (it) {
                is DocGroupDao -> it.toDocGroup()
                else -> null
            }
        }.let { items ->
            InfoList(items).takeUnless { it.groups.isEmpty() }
        }
    }

    override fun onDocListReady(dao: DocListDao?) {
        updateFrom(dao)
    }

    fun getFlow(): StateFlow<InfoList> {
        return sharedFlow
    }
}
