/*
 * Observes the stored items of one document and, on each emission, turns them into a list of
 * BookmarkSyncItem sorted by paragraph, working on Dispatchers.Default. Folder rows become
 * FolderSyncItem entries, plus one extra folder with an empty id whose parent is "ROOT".
 * buildFolderPaths indexes all folders by id, then resolves each folder's " / "-joined path
 * through buildFolderPath. The bookmark mapping looks up fullPath in that map and attaches an
 * Action that opens the same base and document at the bookmark's label and offset.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import app.search.BookmarkSyncItem
import app.search.FolderSyncItem
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform

class UseCaseFlowBookmarksSyncForDoc(private val bookmarksDao: BookmarksDao) {

    /**
     * Two passes are needed because buildFolderPath looks parents up by id, so every folder must
     * be indexed before any path is built, whatever the input order; with duplicate ids the later
     * folder wins. Example: A (name "Laws", parent ROOT) and B (name "Tax", parent A) give B the
     * path "Laws / Tax".
     */
    fun buildFolderPaths(folders: List<FolderSyncItem>): HashMap<String, String> {
        val folderIndex = HashMap<String, FolderSyncItem>()
        val result = HashMap<String, String>()

        folders.forEach { folderIndex[it.id] = it }
        folders.forEach { result[it.id] = buildFolderPath(folderIndex, it.id) }

        return result
    }

    // Joins folder names with " / " from the top level (child of ROOT) down to the given folder.
    private fun buildFolderPath(folders: HashMap<String, FolderSyncItem>, id: String): String {
        // A missing id yields "", so a broken parent chain still joins: a parent "X" that is not
        // indexed turns name "N" into " / N".
        val folder = folders[id] ?: return ""

        var result = folder.name

        if (folder.parentId != "ROOT") {
            result = buildFolderPath(folders, folder.parentId) + " / " + result
        }

        return result
    }

    /**
     * Nothing is kept between emissions; folders and paths are rebuilt from scratch for each list
     * the DAO emits.
     */
    operator fun invoke(base: String, docNumber: Int): Flow<List<BookmarkSyncItem>> {
        return bookmarksDao
            .observeFolderItems(base, docNumber)
            .transform { items ->

                val folders = items
                    .filter { it.type == BookmarkSyncedItemDb.Type.FOLDER }
                    .map {
                        // A folder with a null parentId falls back to "", which hangs it under the
                        // added empty-id folder in its path.
                        FolderSyncItem(
                            id = it.id,
                            name = it.name ?: "",
                            parentId = it.parentId ?: "",
                            time = it.getNullableTimeOrMin()
                        )
                    }
                    .toMutableList()

                val rootFolderId = "ROOT"
                // Because this folder has id "", bookmarks whose parentId is "" resolve fullPath
                // to its name alone, and folders with parent "" get that name as their path
                // prefix.
                folders += FolderSyncItem(
                    id = "",
                    name = "Мои закладки",
                    parentId = rootFolderId,
                    time = OffsetDateTime.MIN
                )

                val folderPaths = buildFolderPaths(folders)

                val bookmarks = items
                    .filter { it.type == BookmarkSyncedItemDb.Type.BOOKMARK }
                    .map {
                        // fullPath is null when parentId is null or names no known folder, even
                        // though parentId falls back to "".
                        BookmarkSyncItem(
                            id = it.id,
                            time = it.getNullableTimeOrMin(),
                            parentId = it.parentId ?: "",
                            base = base,
                            docNumber = docNumber,
                            edition = it.edition ?: "",
                            editionDate = it.editionDate,
                            docTitle = it.title ?: "",
                            name = it.name ?: "",
                            paragraph = it.paragraph ?: 0,
                            label = it.label ?: 0,
                            offset = it.offset ?: 0,
                            comment = it.comment ?: "",
                            fullPath = it.parentId?.let { folderId -> folderPaths[folderId] },
                            isLasted = it.lasted == true,
                            action = Action.ActionData(
                                base = base,
                                docNum = docNumber.toString(),
                                target = Target.Self,
                                position = Position.BookmarkSync(
                                    label = it.label ?: 0,
                                    offset = it.offset ?: 0
                                )
                            )
                        )
                    }
                    .toMutableList<BookmarkSyncItem>()

                // sortWith is stable, so bookmarks with equal paragraph keep the order that
                // observeFolderItems gave them.
                if (bookmarks.size > 1) {
                    bookmarks.sortWith(ItemComparator())
                }

                // One list is emitted per upstream emission, including an empty list when the
                // document has no bookmarks.
                emit(bookmarks)
            }
            .flowOn(Dispatchers.Default)
    }

    /**
     * Orders bookmarks by paragraph ascending only, so any two bookmarks with the same paragraph
     * compare as equal.
     */
    private class ItemComparator : Comparator<BookmarkSyncItem> {

        override fun compare(bm1: BookmarkSyncItem, bm2: BookmarkSyncItem) = compareValues(
            bm1.paragraph,
            bm2.paragraph
        )
    }
}
