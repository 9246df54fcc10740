/*
 * Runs the favourites sync and the folder edits against the stub server with the stub's
 * WorkManager and database. The first test resets the sync stores, seeds one old local bookmark,
 * runs the full sync, and checks the stored folders and monitored items. It then checks the queued
 * upload and, after a bookmarks sync, the synced rows. The other two tests sync folders first,
 * then add, rename and delete through Repository against a FoldersTree they build themselves, and
 * check the depth limit for groups.
 */
package com.calvera.onlinex.service

import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.search.FoldersTree
import app.search.SyncResult
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.bookmarks.BookmarkDb
import com.calvera.app.storage.bookmarks.BookmarkRootDb
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.api.ApiBookmarksUploadService
import com.calvera.onlinex.api.ApiFolders
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.model.FoldersNode
import com.calvera.onlinex.model.SyncFavoritesStatus
import com.calvera.onlinex.usecase.UseCaseFoldersAddGroup
import dagger.Lazy
import java.util.Optional
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The favourites sync: SyncFavoritesService runs the bookmarks, folders and control list workers
 * under WorkManager into bookmarks.db, the bookmarks sync starts the upload of old local
 * bookmarks, and the server folders, edited through Repository, work on what it stored.
 */
@RunWith(RobolectricTestRunner::class)
class SyncFavoritesTest {

    private val stub = OnlineStub()
    private val context = stub.context
    private val server = stub.server
    private val scope = stub.scope
    private val dao = stub.dao
    /**
     * Direct handles on the sync and upload stores, used to reset them before a test and to read
     * the combined actual date and the upload-started flag.
     */
    private val favorites = ApiSyncFavorites(context)
    private val uploadApi = ApiBookmarksUploadService(context)
    private val workManager = stub.workManager
    private val syncFavorites: SyncFavoritesService = stub.provided("syncFavoritesService")
    private val repository = stub.repository

    @After
    fun tearDown() {
        stub.close()
    }

    /**
     * Suspends until the unique work has at least one request and all of them are finished, then
     * returns their states. Success is left for the caller to check.
     */
    private fun waitForWork(name: String) = stub.call {
        workManager.getWorkInfosForUniqueWorkFlow(name).first { infos -> infos.isNotEmpty() && infos.all { it.state.isFinished } }
            .map { it.state }
    }

    /**
     * Builds a tree node with an explicit level; the id is passed again as the fifth argument.
     * addFolderGroup checks depth against that level, as the last test shows.
     */
    private fun node(id: String, type: FoldersNode.Type, level: Int, children: List<FoldersNode>? = null) =
        FoldersNode(id, type, null, null, id, level, children)

    @Test
    fun allListsAreSyncedAndOldBookmarksUploaded() {
        // The stores outlive a test: earlier syncs are expired and the upload is not yet started.
        stub.call { favorites.setExpireDateTime(java.time.OffsetDateTime.now()); uploadApi.setBookmarksUploadStarted(false) }
        Thread.sleep(5)
        // One local bookmark root for document 101 with one bookmark under it: the data the upload
        // later sends as a document and a bookmark.
        val root = stub.call { dao.insertBookmarkRoot(BookmarkRootDb(0, null, "LAW", "101", null, "101", null, null, "none", null, null, "Code", 0)) }
        stub.call { dao.insertBookmark(BookmarkDb(0, "Art. 5", "20", 3, "101", 5L, root)) }
        // Before enqueueSyncAll the status is Idle and no combined actual date exists yet.
        assertEquals(SyncFavoritesStatus.Idle, syncFavorites.stateFlowSyncFavoritesStatus.value)
        assertEquals(null, stub.call { favorites.combinedActualDateTimeFlow.first() })

        syncFavorites.enqueueSyncAll()
        // Every request under SyncFavorites must succeed. After that the folders F1, F2 and F3 and
        // three monitored items are stored.
        assertTrue(waitForWork("SyncFavorites").all { it == androidx.work.WorkInfo.State.SUCCEEDED })
        assertTrue(stub.call { favorites.combinedActualDateTimeFlow.first() } != null)
        assertEquals(setOf("F1", "F2", "F3"), stub.call { dao.observeAllFolders().first() }.map { it.id }.toSet())
        assertEquals(3, stub.call { dao.observeMonitoredItems().first() }.size)
        // Waits for the service status to return to Idle before the upload is checked.
        stub.call { syncFavorites.stateFlowSyncFavoritesStatus.first { it == SyncFavoritesStatus.Idle } }

        // The first bookmarks sync found the upload not yet started and queued it.
        assertEquals(true, stub.call { uploadApi.uploadStartedFlow.first() })
        assertTrue(waitForWork("BookmarksUpload").all { it == androidx.work.WorkInfo.State.SUCCEEDED })
        // The upload created one folder and sent one bookmark and one document into it; sorting by
        // type makes the order fixed.
        assertEquals(listOf("bookmark", "document", "folder"), server.bookmarks.map { it.type }.sorted())

        syncFavorites.enqueueSyncBookmarks()
        // Waits until three synced rows exist, covering the folder and the two uploaded entries.
        val types = stub.call { dao.observeBookmarkSyncItems().first { it.size == 3 } }.map { it.type }.toSet()
        assertEquals(setOf(BookmarkSyncedItemDb.Type.FOLDER, BookmarkSyncedItemDb.Type.BOOKMARK, BookmarkSyncedItemDb.Type.DOCUMENT), types)
    }

    @Test
    fun serverFoldersAreAddedRenamedAndDeletedThroughTheRepository() {
        // Fills the folder data from the server first; the returned states are ignored.
        syncFavorites.enqueueSyncFolders()
        waitForWork("SyncFavorites")
        // Matches the synced folders: group F1 at level 1 holding folder F2 at level 2, and folder
        // F3 at level 1.
        val tree = FoldersTree(node("", FoldersNode.Type.ROOT, 0, listOf(
            node("F1", FoldersNode.Type.GROUP, 1, listOf(node("F2", FoldersNode.Type.FOLDER, 2))),
            node("F3", FoldersNode.Type.FOLDER, 1))))

        val group = stub.call { repository.addFolderGroup("F1", "Projects", tree) } as SyncResult.AddedResult.AddedGroup
        // A child group cannot go under folder F3 (ParentIsFolder) or under F9, which is absent
        // from the tree (ParentNotFound).
        assertEquals(SyncResult.Error(SyncResult.ErrorReason.ParentIsFolder), stub.call { repository.addFolderGroup("F3", "Inner", tree) })
        assertEquals(SyncResult.Error(SyncResult.ErrorReason.ParentNotFound), stub.call { repository.addFolderGroup("F9", "Inner", tree) })

        val folder = stub.call { repository.addFolder(group.id, "Contracts") } as SyncResult.AddedResult.AddedFolder
        assertEquals(FoldersItemDb.Type.FOLDER, stub.call { dao.observeFolderByPath(folder.id).first() }!!.type)
        // Documents go only into a folder; adding one to the group fails as FolderIsGroup.
        assertEquals(SyncResult.AddedResult.AddedDocument, stub.call { repository.addFolderDocument(folder.id, "LAW", 100) })
        assertEquals(SyncResult.Error(SyncResult.ErrorReason.FolderIsGroup), stub.call { repository.addFolderDocument(group.id, "LAW", 100) })

        assertEquals(true, stub.call { repository.updateFolder(folder.id, "Leases") }.getOrThrow())
        assertEquals("Leases", stub.call { dao.observeFolderByPath(folder.id).first() }!!.title)
        // The first three server items are the synced F1 to F3, so drop(3) leaves the two added
        // ones: the group under F1 and the folder under that group.
        assertEquals(listOf(group.id to "F1", folder.id to group.id), server.folderItems.drop(3).map { it.id to it.parentId })
        assertEquals(listOf("100.LAW"), server.folderItems.first { it.id == folder.id }.docs)

        // Deleting the group returns its id and also removes the folder under it, leaving only the
        // three synced folders on the server.
        assertEquals(listOf(group.id), stub.call { repository.deleteFolders(listOf(group.id), tree) }.getOrThrow())
        assertEquals(listOf("F1", "F2", "F3"), server.folderItems.map { it.id })
    }

    @Test
    fun groupBelowTheNinthLevelIsRefused() {
        syncFavorites.enqueueSyncFolders()
        waitForWork("SyncFavorites")
        // A group at level 9 may not take a child group, but one at level 8 may. So a new group
        // can sit at level 9 at most.
        val deep = FoldersTree(node("", FoldersNode.Type.ROOT, 0, listOf(node("F1", FoldersNode.Type.GROUP, 9))))
        assertEquals(SyncResult.Error(SyncResult.ErrorReason.MaxDepthReached),
            stub.call { repository.addFolderGroup("F1", "Deep", deep) })
        val shallow = FoldersTree(node("", FoldersNode.Type.ROOT, 0, listOf(node("F1", FoldersNode.Type.GROUP, 8))))
        assertTrue(stub.call { repository.addFolderGroup("F1", "Deep", shallow) } is SyncResult.AddedResult.AddedGroup)
    }
}
