/*
 * Deletes a chosen set of synced bookmark ids on the server, then mirrors the outcome into the
 * local bookmarks table. invoke reads one snapshot of stored sync items and builds a tree for the
 * given filename. splitBookmarks then sorts the requested ids into top-level folders, whole real
 * documents, whole fake documents and single parts of documents. Each group goes through its own
 * remove method in that order, and each returns a DeleteResult. invoke applies all local changes
 * in one mergeSyncItems call and folds every error into one Result.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiBookmarksSync
import com.calvera.onlinex.internal.BookmarkCommercialMapper
import kotlinx.coroutines.flow.first

class UseCaseBookmarksSyncDeleteObjects(
    private val bookmarksDao: BookmarksDao
) {

    /**
     * Requested ids grouped by kind. bookmarks holds a pair for every root document that was not
     * itself requested, together with only its requested parts, so a part list may be empty.
     */
    private class BookmarkSplit(
        val folders: List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.FolderSyncRaw>,
        val realDocs: List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw>,
        val fakeDocs: List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw>,
        val bookmarks: List<Pair<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw, List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.BookmarkSyncRaw>>>
    )

    /**
     * Outcome of one remove pass: ids confirmed deleted on the server, ids to drop from the local
     * table (for folders this includes everything beneath them), the failures collected, and newly
     * created documents to insert locally.
     */
    private data class DeleteResult(
        val removedFromOnline: List<String>,
        val needToRemoveFromDb: List<String>,
        val errors: List<Throwable> = emptyList(),
        val addedBookmarks: List<BookmarkSyncedItemDb> = emptyList()
    )

    suspend operator fun invoke(
        items: List<String>,
        filename: String,
        allowCreateFake: Boolean,
        apiBookmarksSync: ApiBookmarksSync
    ): Result<List<String>> {
        /**
         * Stays null if buildTree gives null. Then nothing is deleted, the merge runs with empty
         * lists, and an empty success is returned.
         */
        var root: BookmarkCommercialMapper.BookmarksTreeNodeRaw? = null
        /**
         * The tree is mapped from the items stored now; the flow itself never completes.
         */
        bookmarksDao.observeBookmarkSyncItems().first().let { result ->
            val bookmarkCommercialMapper = BookmarkCommercialMapper()
            root = bookmarkCommercialMapper.buildTree(result, filename)
        }
        val results = arrayListOf<DeleteResult>()
        root?.let { node ->
            val splittedBookmarks = splitBookmarks(items, node)
            // The passes run one after another, and each records failed calls in its errors
            // instead of stopping, so later passes still run after a failure.
            results.add(
                removeFolders(
                    splittedBookmarks.folders,
                    node,
                    apiBookmarksSync
                )
            )
            results.add(
                removeRealDocs(
                    splittedBookmarks.realDocs,
                    apiBookmarksSync
                )
            )
            results.add(
                removeFakeDocs(
                    splittedBookmarks.fakeDocs,
                    apiBookmarksSync
                )
            )
            results.add(
                removeBookmarks(
                    splittedBookmarks.bookmarks,
                    allowCreateFake,
                    apiBookmarksSync
                )
            )
        }
        val removed = results.flatMap {
            it.removedFromOnline
        }
        val deleteErrors = results
            .map {
                it.needToRemoveFromDb to it.errors
            }
            .flatMap {
                it.second
            }

        val added = results.flatMap { it.addedBookmarks }

        /**
         * Local rows are changed even when some server calls failed. Only ids whose deletion
         * succeeded are removed, and re-created documents are added.
         */
        bookmarksDao.mergeSyncItems(
            results.flatMap { it.needToRemoveFromDb },
            added
        )

        deleteErrors.let {
            if (deleteErrors.isEmpty()) {
                return Result.success(removed)
            }
            // With any error, the removed ids are not returned. The first error carries the rest
            // as suppressed exceptions; for example, three failures give one failure whose
            // suppressed list holds the second and third.
            return Result.failure(
                deleteErrors.first().apply {
                    deleteErrors
                        .drop(1)
                        .forEach {
                            addSuppressed(it)
                        }
                }
            )
        }

    }

    /**
     * Deletes selected parts document by document. For a fake document whose parts are all
     * selected, and when allowCreateFake is set, one replacement document is added first and
     * recorded as a DOCUMENT row to insert locally. Parts are then deleted one by one; only
     * successes are reported, and each failure is kept while the loop carries on.
     */
    private suspend fun removeBookmarks(
        bookmarks: List<Pair<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw, List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.BookmarkSyncRaw>>>,
        allowCreateFake: Boolean,
        apiBookmarksSync: ApiBookmarksSync
    ): DeleteResult {
        // A linked set keeps first-seen order and drops a part id that is reported twice.
        val removedFromOnline = linkedSetOf<String>()
        val needToRemoveFromDb = arrayListOf<String>()
        val errors = arrayListOf<Throwable>()
        val createdFakeDocs = arrayListOf<BookmarkSyncedItemDb>()

        for ((doc, parts) in bookmarks) {
            // Every part of a fake document is being removed: re-add the document, whole, from its latest part
            if (allowCreateFake && doc.id.contains("FAKE_DOC") && doc.bookmarks.size == parts.size) {
                // maxBy picks the part with the largest time; on equal times, the first such part
                // in doc.bookmarks is chosen.
                val theLatest = doc.bookmarks.maxBy { it.time }
                // The new document takes parentId, time, base, docNumber and lasted from that
                // part, and the other arguments are passed as null.
                val result = apiBookmarksSync.addBookmark(
                    theLatest.parentId,
                    theLatest.time,
                    theLatest.base,
                    theLatest.docNumber,
                    null,
                    null,
                    null,
                    theLatest.lasted,
                    null
                )
                // The replacement document is requested before the parts are deleted, and the
                // parts are deleted even if this add failed.
                result.exceptionOrNull()?.let { errors.add(it)}
                // The local row uses the id returned by the server, copies edition, editionDate
                // and docTitle from the part, and leaves url, comment and the other part-only
                // fields null.
                result.getOrNull()?.let { added ->
                    createdFakeDocs.add(
                        BookmarkSyncedItemDb(
                            id = added.id,
                            type = BookmarkSyncedItemDb.Type.DOCUMENT,
                            nullableTime = theLatest.time,
                            parentId = theLatest.parentId,
                            edition = theLatest.edition,
                            editionDate = theLatest.editionDate,
                            title = theLatest.docTitle,
                            docNumber = theLatest.docNumber,
                            lasted = theLatest.lasted,
                            base = theLatest.base,
                            url = null,
                            comment = null, paragraph = null, label = null, offset = null, name = null
                        )
                    )
                }

            }
            for (part in parts) {
                val deleteResult = apiBookmarksSync.delete(part.id)
                deleteResult.exceptionOrNull()?.let { errors.add(it) }
                if (deleteResult.isSuccess) {
                    removedFromOnline.add(part.id)
                    needToRemoveFromDb.add(part.id)
                }
            }

        }
        return DeleteResult(removedFromOnline.toList(), needToRemoveFromDb, errors, createdFakeDocs)
    }

    /**
     * Fake documents are removed through their parts only. Each one goes to removeBookmarks with
     * all its parts and allowCreateFake false, so no replacement is made and the document id
     * itself is never sent to delete.
     */
    private suspend fun removeFakeDocs(
        fakeDocs: List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw>,
        apiBookmarksSync: ApiBookmarksSync
    ): DeleteResult {
        val removeResults = fakeDocs.map { bookmark ->
            val result = removeBookmarks(listOf(bookmark to bookmark.bookmarks), false, apiBookmarksSync)
            // The fake document itself counts as removed only when all its parts were deleted without errors
            return@map DeleteResult(
                if (result.errors.isEmpty()) {
                    // The document id is reported as removed but is not added to
                    // needToRemoveFromDb. For example, parts P1 and P2 both deleted gives removed
                    // [P1, P2, doc] and local removals [P1, P2].
                    result.removedFromOnline + bookmark.id
                } else {
                    result.removedFromOnline
                },
                result.needToRemoveFromDb,
                result.errors
            )
        }
        return DeleteResult(
            removeResults.flatMap {
                it.removedFromOnline
            },
            removeResults.flatMap {
                it.needToRemoveFromDb
            },
            removeResults.flatMap { it.errors }
        )
    }

    /**
     * Each real document has its parts deleted first and then the document itself. The document
     * delete is attempted even if a part failed, and every successful id is also marked for local
     * removal.
     */
    private suspend fun removeRealDocs(
        realDocs: List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw>,
        apiBookmarksSync: ApiBookmarksSync
    ): DeleteResult {
        val removedFromOnline = arrayListOf<String>()
        val needToRemoveFromDb = arrayListOf<String>()
        val errors = arrayListOf<Throwable>()
        for (doc in realDocs) {

            for (part in doc.bookmarks) {
                val result = apiBookmarksSync.delete(part.id)
                if (result.isSuccess) {
                    removedFromOnline.add(part.id)
                    needToRemoveFromDb.add(part.id)
                }
                result.exceptionOrNull()?.let { errors.add(it) }
            }
            val result = apiBookmarksSync.delete(doc.id)
            if (result.isSuccess) {
                removedFromOnline.add(doc.id)
                needToRemoveFromDb.add(doc.id)
            }
            result.exceptionOrNull()?.let { errors.add(it) }
        }
        return DeleteResult(removedFromOnline, needToRemoveFromDb, errors)
    }

    /**
     * A folder is deleted on the server by its own id only. When that succeeds, the folder and
     * every id beneath it are dropped locally; a failure leaves the local subtree untouched.
     */
    private suspend fun removeFolders(
        folders: List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.FolderSyncRaw>,
        root: BookmarkCommercialMapper.BookmarksTreeNodeRaw,
        apiBookmarksSync: ApiBookmarksSync
    ): DeleteResult {
        val removedFromOnline = arrayListOf<String>()
        val needToRemoveFromDb = arrayListOf<String>()
        val errors = arrayListOf<Throwable>()
        for (folder in folders) {
            val deleteResult = apiBookmarksSync.delete(folder.id)
            if (deleteResult.isSuccess) {
                removedFromOnline.add(folder.id)
                // The folder was taken from root.children in splitBookmarks, so a node with this
                // id is expected here.
                val node = root.children.firstOrNull { it.element.id == folder.id }!!
                needToRemoveFromDb.addAll(collectIds(node) + folder.id)
            }
            deleteResult.exceptionOrNull()?.let { errors.add(it) }
        }
        return DeleteResult(removedFromOnline, needToRemoveFromDb, errors)
    }

    /**
     * Gathers the ids below a node, but not the node's own id. It collects child folder ids, then
     * each document followed by that document's parts, then the same for every child, recursively.
     * For a folder with document D (parts P1, P2) and subfolder S holding document E, the result
     * is [S, D, P1, P2, E].
     */
    private fun collectIds(node: BookmarkCommercialMapper.BookmarksTreeNodeRaw): MutableList<String> {
        val ids = mutableListOf<String>()
        ids.addAll(node.children.map {
            it.element.id
        })
        ids.addAll(node.element.docs.map {
            listOf(it.id) + it.bookmarks.map { part -> part.id }
        }.flatten())
        node.children.forEach {
            ids.addAll(collectIds(it))
        }
        return ids
    }

    /**
     * Matches only the root's direct child folders and the root's own documents. A requested id
     * found in neither place is ignored. Example: items [F1, D1, P3], with folder F1, document D1
     * (parts P1, P2) and document D2 (parts P3, P4), gives folders [F1], realDocs [D1] and
     * bookmarks [(D2, [P3])].
     */
    private fun splitBookmarks(
        items: List<String>,
        root: BookmarkCommercialMapper.BookmarksTreeNodeRaw
    ): BookmarkSplit {
        val all = items.toMutableSet()
        val folders = root.children.filter {
            all.contains(it.element.id)
        }
        // Folder ids are taken out first, so only document and part ids remain to be matched.
        all.removeAll(folders.map { it.element.id })
        val realDocs = arrayListOf<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw>()
        val fakeDocs = arrayListOf<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw>()
        val bookmarks = arrayListOf<Pair<BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw, List<BookmarkCommercialMapper.BaseBookmarkSyncRaw.BookmarkSyncRaw>>>()
        root.element.docs.forEach { doc ->
            if (all.contains(doc.id)) {
                // A document counts as fake when its id contains FAKE_DOC; removeBookmarks uses
                // the same test.
                if (doc.id.contains("FAKE_DOC")) {
                    fakeDocs.add(doc)
                } else {
                    realDocs.add(doc)
                }
                all.remove(doc.id)
                // A requested document takes all its parts with it, so those part ids are not also
                // handled as single parts.
                all.removeAll(doc.bookmarks.map { it.id })
                return@forEach
            }
            val docParts = doc.bookmarks.filter { part ->
                all.contains(part.id)
            }
            bookmarks.add(doc to docParts)
        }
        return BookmarkSplit(
            folders.map { it.element },
            realDocs,
            fakeDocs,
            bookmarks
        )
    }
}
