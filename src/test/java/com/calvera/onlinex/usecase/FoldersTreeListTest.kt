/*
 * Inserts folder rows straight into the DAO, then reads Repository.foldersTreeFlow before and
 * after the folders sync stamp. The first read must be Idle. After a stamp later than the clamped
 * expiry, the flow yields a Synchronized FoldersTree. Its root lists groups first, each kind
 * sorted by title, with children nested under their parent.
 */
package com.calvera.onlinex.usecase

import app.search.FoldersTree
import app.search.SyncState
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.model.FoldersNode
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The favourites folder tree (bookmarks.db) through Repository.foldersTreeFlow: nothing until the
 * folders have an actual sync time, then groups before folders, each by title, with levels.
 */
@RunWith(RobolectricTestRunner::class)
class FoldersTreeListTest {

    private val stub = OnlineStub()
    private val context = stub.context
    private val dao = stub.dao

    @After
    fun close() = stub.close()

    private fun item(id: String, type: FoldersItemDb.Type, parentId: String?, title: String) =
        FoldersItemDb(id, type, null, parentId, title, null, null)

    @Test
    fun treeIsBuiltOnceTheFoldersAreSynced() = runBlocking {
        // Rows are inserted out of order so that the sort shows: the expected order g1 "A", g2
        // "B", f1 "A" comes only from type, then title.
        dao.insertFolders(listOf(
            item("f1", FoldersItemDb.Type.FOLDER, null, "A"),
            item("g2", FoldersItemDb.Type.GROUP, null, "B"),
            item("g1", FoldersItemDb.Type.GROUP, null, "A"),
            item("f2", FoldersItemDb.Type.FOLDER, "g2", "C"),
        ))
        val api = ApiSyncFavorites(context)
        val repository = stub.repository

        // A future expiry is clamped to now and voids any earlier folders sync.
        api.setExpireDateTime(OffsetDateTime.now().plusDays(1))
        assertTrue(repository.foldersTreeFlow().first() is SyncState.Idle)

        // One second ahead keeps the stamp later than the expiry clamped to now.
        api.setSyncFoldersDateTime(OffsetDateTime.now().plusSeconds(1))
        val root = ((repository.foldersTreeFlow().first() as SyncState.Synchronized).data as FoldersTree).root
        assertEquals(listOf("g1", "g2", "f1"), root.foldersInGroupList!!.map { it.id })
        // Index 1 is g2, whose only child is f2; being one step below a root entry gives f2 level
        // 2.
        val child = root.foldersInGroupList!![1].foldersInGroupList!!.single()
        assertEquals(FoldersNode(id = "f2", type = FoldersNode.Type.FOLDER, date = null, parentId = "g2",
            title = "C", level = 2, foldersInGroupList = mutableListOf()), child)
    }
}
