package com.calvera.app.doc.viewer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.calvera.app.R
import com.calvera.app.Screen
import com.calvera.app.doc.download.DownloadFragment
import com.calvera.app.storage.FavStorage
import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.app.waitFor
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AttachmentsAndOfflineCopyTest {

    /**
     * A file attached to the document (a page link to req=obj) downloads from the server and,
     * after the user picks where to keep it (ACTION_CREATE_DOCUMENT), is written there and
     * offered to open or send.
     */
    @Test
    fun attachedFileIsDownloadedAndSaved() { ViewerKit().use { v ->
        val doc = v.open("LAW", "100")
        doc.pageReady()

        val webView = doc.webView!!
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "file:///android_asset/online.cgi?req=obj&base=LAW&n=100&obj=scan.pdf")
        doc.answerBookmark()
        doc.dialog<DownloadFragment>("download")
        val pick = waitFor("the place to keep the file") {
            generateSequence { shadowOf(doc).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_CREATE_DOCUMENT }
        }
        assertEquals("LAW_100.pdf", pick.intent.getStringExtra(Intent.EXTRA_TITLE))
        assertEquals("application/pdf", pick.intent.type)
        val kept = File(doc.filesDir, "kept.pdf")
        shadowOf(doc).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(kept)))
        windows().waitFor("The file is saved.")
        assertTrue(kept.readText().startsWith("%PDF"))
    } }

    /**
     * "Keep on the device" stores the document for offline reading (a manual offline copy that
     * the update service downloads); when the device already keeps the most documents it may
     * (100), the viewer says so instead and stores nothing. The document is an older edition
     * (LAW 200), which the app's own copies of recently read documents never match.
     */
    @Test
    fun documentIsKeptOnTheDeviceUpToTheLimit() { ViewerKit().use { v ->
        val dao = FavStorage.getInstance().getBookmarksDao()
        val others = (1..100).map { OfflineDocDb("LAW", "${1000 + it}", false, manual = true, refresh = true) }
        runBlocking { dao.replaceOfflineDocs(others) }
        fun kept() = runBlocking { dao.observeSmartOfflineDocs().first() }.filter { it.base == "LAW" && it.docNum == "200" && !it.deleted }

        val doc = v.open("LAW", "200")
        doc.loaded()
        doc.page()
        doc.menu(R.id.menuResetSearchScope)
        Screen(doc).waitFor(doc.getString(R.string.doc_view_session_started))
        assertEquals(emptyList<OfflineDocDb>(), kept())

        runBlocking { dao.replaceOfflineDocs(others.map { it.copy(deleted = true) }) }
        doc.menu(R.id.menuResetSearchScope)
        waitFor("the offline copy") { doc.viewModel.docInfo().value?.takeIf { it.useOwnStorage } }
        assertEquals(listOf(true), kept().map { it.manual })
    } }
}
