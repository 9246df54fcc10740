/*
 * Adds a paragraph bookmark to a document's bookmark root, creating the root first when none
 * exists for the base and edition. The offline check result is fetched up front and carried into
 * the success result. Thrown errors and zero insert ids become UnknownReason through runCatching.
 * The root limit gives Cancelled, and paragraph 0 on a stored root or a duplicate position gives
 * Forbidden.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.daos.DocItemDao
import com.calvera.app.storage.bookmarks.BookmarkDb
import com.calvera.app.storage.bookmarks.BookmarkRootDb
import com.calvera.app.storage.bookmarks.BookmarkRootWithBookmarks
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiCheckDocumentOffline
import com.calvera.onlinex.api.ApiNearestLabelByPar
import com.calvera.onlinex.model.TextUnit
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import app.search.OfflineResult
import app.search.OfflineResult.ErrorReason
import app.search.OfflineResult.ErrorResult
import app.search.OfflineResult.SuccessResult

class UseCaseBookmarkAdd(
    private val bookmarksDao: BookmarksDao
) {
    /**
     * Keeps a unit that already has a nonzero label. Otherwise it asks for the nearest label and
     * stores the paragraph distance as the offset, so parNum 12 with a label at par 10 gives
     * offset 2. When no label comes back, the unit is returned as is.
     */
    private suspend fun withNearestLabelByPar(
        j: TextUnit, par: ApiNearestLabelByPar, base: String, edition: String
    ): TextUnit =
        if (j.label != 0) j
        else par.getNearestLabel(base, edition, j.position)
            .fold({ j.copy(label = it.dst, offset = j.position.parNum - it.par) }, { j })

    suspend fun addBookmark(
        par: ApiNearestLabelByPar,
        offline: ApiCheckDocumentOffline,
        base: String,
        edition: String,
        rubr: String,
        dtil: String,
        docNum: String,
        edBeginning: String,
        originalDocName: String,
        docType: DocItemDao.DocTypeInList,
        j: TextUnit
    ): OfflineResult = runCatching {
        // Fetched before any database work, so if it fails, the result is UnknownReason and
        // nothing is written.
        val z = offline.get(base, edition)

        // A new root is created only when countBookmarkRoots returns below 100. Otherwise
        // addBookmark returns Cancelled directly.
        val rootWithBookmarks =
            bookmarksDao.observeItemByKey(base, edition).first().firstOrNull()

                // root not exists
                ?: if (bookmarksDao.countBookmarkRoots() < 100)
                    // The new root starts with id 0 and no bookmarks, and the real id comes from
                    // the insert below.
                    BookmarkRootWithBookmarks(
                        BookmarkRootDb(
                            0L,
                            null,
                            base,
                            edition,
                            null,
                            edition,
                            docNum,
                            dtil,
                            docType.name,
                            originalDocName,
                            edBeginning,
                            rubr,
                            1
                        ),
                        emptyList()
                    ).let { it ->
                        val id = bookmarksDao.insertNewBookmarkRootAtTheTop(it.docItem)

                        when (id) {
                            // A zero id counts as a failed insert: error throws, and getOrElse
                            // turns that into UnknownReason.
                            0L -> error("Error while adding bookmark root")
                            else ->
                                if (j.position.parNum == 0) {
                                    // With paragraph 0, creating the root is the whole result and
                                    // no bookmark row is added.
                                    return@runCatching SuccessResult(z)
                                } else {
                                    // The copy carries the generated id, so the bookmark below
                                    // links to the new root through rootId.
                                    return@let it.copy(
                                        docItem = it.docItem.copy(id = id)
                                    )
                                }
                        }
                    }
                else return ErrorResult(ErrorReason.Cancelled)

        // Only reached when the root already existed, so bookmarking paragraph 0 of a stored
        // document is refused.
        if (j.position.parNum == 0) return ErrorResult(ErrorReason.Forbidden)

        // Duplicates are found by comparing the position's string form with each stored par value.
        if (!rootWithBookmarks.bookmarks.any { it.par == j.position.toString() }) {
            val bookmark = withNearestLabelByPar(j, par, base, edition).let {
                BookmarkDb(
                    par = it.position.toString(),
                    bookmarkName = it.text.toString(),
                    dst = it.label.toString(),
                    offset = it.offset,
                    id = 0L,
                    dateAdded = System.currentTimeMillis(),
                    rootId = rootWithBookmarks.docItem.id
                )
            }
            val id = bookmarksDao.insertBookmark(bookmark)

            when (id) {
                // As with the root insert, a zero id is thrown and reported as UnknownReason.
                0L -> error("Error while adding bookmark")
                else -> SuccessResult(z)
            }
        } else ErrorResult(ErrorReason.Forbidden)
    }.getOrElse {
        // Rethrown so that coroutine cancellation is not turned into an error result.
        if (it is CancellationException) throw it
        ErrorResult(ErrorReason.UnknownReason(it))
    }
}
