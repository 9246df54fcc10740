/*
 * Bundles the bookmarks DAO and the favorites sync service as constructor dependencies.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.service.SyncFavoritesService

class BookmarksSyncUseCase(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService,
)
