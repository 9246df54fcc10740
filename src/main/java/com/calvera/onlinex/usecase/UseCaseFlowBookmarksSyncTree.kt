package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.internal.BookmarkCommercialMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform

class UseCaseFlowBookmarksSyncTree(
    private val bookmarksDao: BookmarksDao,
    private val docNameParser: ResponseParser,
) {
    /**
     * Each emission of synced bookmark items is mapped to a fresh tree rooted at id.
     */
    operator fun invoke(id: String, apiListcuts: ApiListcuts) = bookmarksDao
        .observeBookmarkSyncItems()
        .transform {
            val mapper = BookmarkCommercialMapper()
            // apiListcuts::getListCuts is passed as a reference, so it runs only when the mapper
            // calls it.
            emit(
                mapper.buildFolderNode(
                    id = id,
                    list = it,
                    parser = docNameParser,
                    content = apiListcuts::getListCuts
                )
            )
        }
        .flowOn(Dispatchers.Default)
}
