/*
 * Deletes folders on the server one id at a time, skipping ids absent from the local database,
 * then removes local offline documents for the deleted folders and their descendants in the given
 * tree. Errors from both steps are merged, and an HTTP error queues a folder sync.
 */
package com.calvera.onlinex.usecase

import androidx.collection.ArraySet
import app.search.FoldersTree
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiFolders
import com.calvera.onlinex.model.FoldersNode
import com.calvera.onlinex.service.SyncFavoritesService
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

internal class UseCaseFoldersDelete(
  private val bookmarksDao: BookmarksDao,
  private val syncFavoritesService: SyncFavoritesService
) {

  suspend fun deleteFolders(
    dirIds: List<String>,
    favoritesTree: FoldersTree?,
    api: ApiFolders
  ): Result<List<String>> {
    // Each id gets its own Result, so one failing request doesn't stop the rest.
    val results: List<Result<List<String>>> = dirIds.map { dirId ->
      // A folder missing from the local database is skipped
      bookmarksDao.observeFolderByPath(dirId).first() ?: return@map Result.success(emptyList())
      api.deleteFolder(dirId).map { listOf(dirId) }
    }
    // For ids a, b, c where b fails, this is [a, c].
    val deletedIds: List<String> = results.flatMap { it.getOrNull() ?: emptyList() }

    val allChildIds: MutableSet<String> = ArraySet()
    allChildIds.addAll(deletedIds)
    // Ids missing from the tree, or a null tree, add no descendants.
    deletedIds.forEach { dirId ->
      val descendantIds = findNode(dirId, favoritesTree?.root?.foldersInGroupList)
        ?.foldersInGroupList
        ?.let { collectIds(it) }

      allChildIds.addAll(descendantIds ?: emptySet())
    }

    // Runs even after partial remote failure; a thrown exception is kept rather than propagated.
    val dbResult = runCatching { bookmarksDao.deleteOfflineDocsByIds(allChildIds.toList()) }

    val errors = results
      .mapNotNull { it.exceptionOrNull() }
      .plus(listOfNotNull(dbResult.exceptionOrNull()))

    val hasHttpErrors = errors.any { it is HttpException }
    if (hasHttpErrors) {
      syncAfterDelete()
    }
    return if (errors.isEmpty()) {
      Result.success(deletedIds)
    } else {
      // The first error carries the rest as suppressed; deleted ids are then not returned.
      val error = errors.first()
      errors.drop(1).forEach { error.addSuppressed(it) }
      Result.failure(error)
    }
  }

  /**
   * Depth-first: a node is checked before its subtree.
   */
  private fun findNode(dirId: String, list: List<FoldersNode>?): FoldersNode? {
    list?.forEach { node ->
      if(node.id == dirId) return node

      findNode(dirId, node.foldersInGroupList)
        ?.let {
          return it
        }
    }
    return null
  }

  private fun collectIds(list: List<FoldersNode>?): Set<String> {
    val result = ArraySet<String>()
    list?.forEach { folder ->
      result.add(folder?.id.toString())
      result.addAll(collectIds(folder?.foldersInGroupList))
    }
    return result
  }

  private fun syncAfterDelete() {
    syncFavoritesService.enqueueSyncFolders("UseCaseFoldersListDelete")
  }

}
