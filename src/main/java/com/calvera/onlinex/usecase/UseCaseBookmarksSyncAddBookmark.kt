/*
 * Adds either a document entry or a paragraph bookmark to a synced bookmark folder, first on the
 * server and then in the local store. The folder's current items are read from the DAO and checked
 * against the 200-item limit and for an identical existing entry before any server call is made.
 * The server id returned by addBookmark replaces the empty id of the locally built row, so a
 * failed server call leaves the local store untouched. Paragraph bookmarks may have their label
 * resolved through the nearest-label service, and both paths report the document's offline status
 * when they succeed.
 */
package com.calvera.onlinex.usecase

import app.search.BookmarkResult
import app.search.BookmarkResult.ErrorReason
import com.calvera.app.daos.DocItemDao.DocTypeInList
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiBookmarksSync
import com.calvera.onlinex.api.ApiCheckDocumentOffline
import com.calvera.onlinex.api.ApiNearestLabelByPar
import com.calvera.onlinex.model.TextUnit
import java.time.OffsetDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.first

/**
 * Holds only the DAO, while the three API clients are passed in on each call.
 */
class UseCaseBookmarksSyncAddBookmark(
    private val bookmarksDao: BookmarksDao,
) {
    /**
     * When isBookmark is true this takes the document path, and when it is false the paragraph
     * bookmark path. Every failure except coroutine cancellation comes back as an ErrorResult
     * rather than a thrown exception.
     */
    suspend operator fun invoke(
        id: String,
        createdAt: OffsetDateTime,
        base: String,
        docNumber: Int,
        docType: DocTypeInList?,
        docName: String,
        docStatus: String,
        docRedaction: String,
        docRedactionDate: Int?,
        bookmarkName: String?,
        contentPosition: TextUnit,
        isBookmark: Boolean,
        bookmarkApi: ApiBookmarksSync,
        nearestLabelByParApi: ApiNearestLabelByPar,
        checkDocumentOfflineApi: ApiCheckDocumentOffline,
    ): BookmarkResult {
        return try {
            // firstOrNull gives null only when the folder flow completes without emitting, and
            // that ends the call with an error result before any server work.
            val user = bookmarksDao.observeItemsByFolder(id).firstOrNull()
            if (user == null) {
                return BookmarkResult.ErrorResult(ErrorReason.Cancelled)
            }
            // A second collection takes a fresh emission of the folder items. first throws on an
            // empty flow, and the catch below turns that into UnknownReason.
            val bookmarks = bookmarksDao.observeItemsByFolder(id).first()

            //проверка на превышение лимита (200) закладок в папке
            if (bookmarks.size >= 200) {
                return BookmarkResult.ErrorResult(ErrorReason.NoAccess)
            }

            if (isBookmark) {
                // A document is a duplicate when a DOCUMENT item with the same base and docNumber
                // already sits in the folder. Position fields play no part here.
                val doc = bookmarks.filter { bookmark ->
                    bookmark.base == base && bookmark.docNumber == docNumber && bookmark.type == BookmarkSyncedItemDb.Type.DOCUMENT
                }

                if (doc.isNotEmpty()) {
                    return BookmarkResult.ErrorResult(ErrorReason.Timeout)
                }

                // The row is prepared before the server call but is inserted only after that call
                // succeeds.
                val bookmarkSyncDocItemDb = buildDocumentItem(
                    id = id,
                    createdAt = createdAt,
                    base = base,
                    docNumber = docNumber,
                    docType = docType?.toString(),
                    docName = docName,
                    docStatus = docStatus,
                )

                // Only the folder, base and docNumber are sent, and every other field is null. On
                // failure, getOrElse returns from invoke with UnknownReason, so nothing is written
                // locally.
                val itemId = bookmarkApi.addBookmark(
                    folderId = id,
                    time = null,
                    base = base,
                    docNumber = docNumber,
                    docName = null,
                    label = null,
                    offset = null,
                    isBookmark = null,
                    bookmarkName = null,
                ).getOrElse {
                    return BookmarkResult.ErrorResult(ErrorReason.UnknownReason(it))
                }

                bookmarksDao.insertBookmarkSyncItems(
                    listOf(
                        bookmarkSyncDocItemDb.copy(id = itemId.id),
                    ),
                )

                // The offline check runs after the insert. An exception here still yields
                // UnknownReason, although the entry already exists on the server and locally.
                val offlineStatus =
                    checkDocumentOfflineApi.get(base, docNumber.toString())

                return BookmarkResult.DocumentSuccess(offlineStatus)
            } else {
                // This is true for every docType other than n1 and v1, including a null docType.
                // It decides label resolution, is sent as isBookmark and is stored as lasted.
                val useNearestLabelByPar =
                    !(docType == DocTypeInList.n1 || docType == DocTypeInList.v1)

                // A duplicate needs base, docNumber, paragraph number, offset and label all equal
                // to the caller's position. The comparison uses the position as passed in, before
                // any label resolution.
                val doc = bookmarks.filter { bookmark ->
                    bookmark.base == base && bookmark.docNumber == docNumber && bookmark.type == BookmarkSyncedItemDb.Type.BOOKMARK
                            && bookmark.paragraph == contentPosition.position.parNum && bookmark.offset == contentPosition.offset
                            && bookmark.label == contentPosition.label
                }

                if (doc.isNotEmpty()) {
                    return BookmarkResult.ErrorResult(ErrorReason.NoNetwork)
                }

                // Unlike the document path, the offline status is queried before the server call,
                // so a failure here stops the call before anything is saved.
                val isOfflineDoc =
                    checkDocumentOfflineApi.get(base, docNumber.toString())
                // The label is resolved through the nearest-label service only when
                // useNearestLabelByPar is set. Otherwise the caller's position is stored as given.
                val actualContentPosition = if (useNearestLabelByPar) {
                    withNearestLabelByPar(contentPosition, nearestLabelByParApi, base, docNumber.toString())
                } else {
                    contentPosition
                }

                val bookmarkSyncItemDb = buildBookmarkItem(
                    id = id,
                    createdAt = createdAt,
                    base = base,
                    docNumber = docNumber,
                    docType = docType?.toString(),
                    docName = docName,
                    docStatus = docStatus,
                    docRedaction = docRedaction,
                    bookmarkName = bookmarkName,
                    contentPosition = actualContentPosition,
                    offset = actualContentPosition.offset,
                    isBookmarkList = useNearestLabelByPar,
                )

                // The resolved label and offset are sent, so the server and the local row agree.
                // docRedaction travels in the docName field.
                val apiBookmark = bookmarkApi.addBookmark(
                    folderId = id,
                    time = null,
                    base = base,
                    docNumber = docNumber,
                    docName = docRedaction,
                    label = actualContentPosition.label,
                    offset = actualContentPosition.offset,
                    isBookmark = useNearestLabelByPar,
                    bookmarkName = bookmarkName,
                ).getOrElse {
                    return BookmarkResult.ErrorResult(ErrorReason.UnknownReason(it))
                }

                // The row is stored under the server-assigned id, which replaces the empty id set
                // by buildBookmarkItem.
                bookmarksDao.insertBookmarkSyncItems(
                    listOf(
                        bookmarkSyncItemDb.copy(id = apiBookmark.id),
                    ),
                )

                return BookmarkResult.BookmarkSuccess(isOfflineDoc)
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops normally instead of reporting an
            // error result.
            if (e is CancellationException) {
                throw e
            } else {
                BookmarkResult.ErrorResult(ErrorReason.UnknownReason(e))
            }
        }
    }

    /**
     * Returns the position unchanged when a label is already set or the lookup fails. Otherwise it
     * anchors the position to the nearest label found for its paragraph.
     */
    private suspend fun withNearestLabelByPar(
        contentPosition: TextUnit,
        nearestLabelByParApi: ApiNearestLabelByPar,
        base: String,
        docNumber: String,
    ): TextUnit {
        // ближайшая метка ищется, только если метка ещё не задана
        if (contentPosition.label != 0) {
            return contentPosition
        }
        // getOrNull swallows a failed lookup, and the caller's position is then kept as given.
        val contentRef = nearestLabelByParApi
            .getNearestLabel(
                base,
                docNumber,
                contentPosition.position,
            )
            .getOrNull()
            ?: return contentPosition

        // The offset becomes the paragraph distance from the label's paragraph. For example,
        // parNum 12 with contentRef.par 9 gives label dst and offset 3, and the position itself is
        // kept.
        return contentPosition.copy(
            label = contentRef.dst,
            offset = contentPosition.position.parNum - contentRef.par,
        )
    }

    /**
     * id starts empty and is replaced with the server id via copy before the insert.
     */
    private fun buildBookmarkItem(
        id: String,
        createdAt: OffsetDateTime,
        base: String,
        docNumber: Int,
        docType: String?,
        docName: String,
        docStatus: String,
        docRedaction: String,
        bookmarkName: String?,
        contentPosition: TextUnit,
        offset: Int?,
        isBookmarkList: Boolean,
    ) = BookmarkSyncedItemDb(
        id = "",
        type = BookmarkSyncedItemDb.Type.BOOKMARK,
        nullableTime = createdAt,
        base = base,
        docNumber = docNumber,
        url = null,
        parentId = id,
        comment = bookmarkName,
        paragraph = contentPosition.position.parNum,
        label = contentPosition.label,
        offset = offset,
        title = docName,
        name = docRedaction,
        editionDate = null,
        edition = docType,
        lasted = isBookmarkList,
    )

    /**
     * Document rows carry no paragraph, label, offset or name. As with bookmark rows, the id stays
     * empty until the server id replaces it.
     */
    private fun buildDocumentItem(
        id: String,
        createdAt: OffsetDateTime,
        base: String,
        docNumber: Int,
        docType: String?,
        docName: String,
        docStatus: String,
    ) = BookmarkSyncedItemDb(
        id = "",
        type = BookmarkSyncedItemDb.Type.DOCUMENT,
        nullableTime = createdAt,
        base = base,
        docNumber = docNumber,
        url = null,
        parentId = id,
        comment = null,
        paragraph = null,
        label = null,
        offset = null,
        title = docName,
        name = null,
        editionDate = null,
        edition = docType,
        lasted = null,
    )

    companion object
}
