package com.calvera.onlinex.api

import android.os.Looper
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/**
 * Server folders (req=api&origreq=folders) through ApiFolders and the loader, against the
 * online-server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class ServerFoldersTest {

    private lateinit var server: OnlineServer
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val api = ApiFolders(DocumentLoader.getInstance())

    @Before
    fun setUp() {
        server = OnlineServer()
        DocumentLoader.getInstance().setContext(RuntimeEnvironment.getApplication())
        DocumentApi.putCache(emptySet<String>())
        DocumentApi.setSessionKey(server.url)
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
    }

    // Loader results are delivered on the main thread.
    private fun <T> onLoader(block: suspend () -> T): T {
        val result = scope.async { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    @Test
    fun groupFolderAndDocumentAreAddedRenamedAndDeleted() {
        val group = onLoader { api.addGroup(null, "Projects") }.getOrThrow().id
        val folder = onLoader { api.addFolder(group, "Contracts") }.getOrThrow().id
        assertEquals(true, onLoader { api.addDoc(folder, "LAW", 100) }.getOrThrow())
        assertEquals(true, onLoader { api.update(folder, "Leases") }.getOrThrow())

        val added = server.folderItems.first { it.id == folder }
        assertEquals(listOf(group, "Leases", listOf("100.LAW")), listOf(added.parentId, added.title, added.docs))
        assertEquals(true, server.folderItems.first { it.id == group }.group)

        // Deleting the group takes its folder with it.
        assertEquals(true, onLoader { api.deleteFolder(group) }.getOrThrow())
        assertEquals(listOf("F1", "F2", "F3"), server.folderItems.map { it.id })
    }

    @Test
    fun folderInsideAFolderIsRefused() {
        val error = onLoader { api.addFolder("F3", "Inner") }.exceptionOrNull()
        assertTrue(error.toString(), error is HttpException && error.code() == 404)
        val missing = onLoader { api.deleteFolder("F99") }.exceptionOrNull()
        assertTrue(missing.toString(), missing is HttpException && missing.code() == 404)
        assertEquals(3, server.folderItems.size)
    }
}
