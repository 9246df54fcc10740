/*
 * A shadowed PrintManager records the name and adapter of every print job. printed then drives an
 * adapter as the print service would, laying it out and writing all pages to a file, and returns
 * that file's text. The test opens LAW 100 and allows pinned shortcuts. It then picks print, share
 * as PDF, share as RTF and add shortcut from the menu, in that order. It checks the recorded job,
 * the chooser intents with their FileProvider streams, and the pinned shortcut with its launch
 * intent.
 */
package com.calvera.app.doc.viewer

import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import com.calvera.app.R
import com.calvera.app.main.MainActivity
import com.calvera.app.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Registering the shadow makes every PrintManager.print call in this class go to
 * RecordingPrintManager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PrintShareShortcutTest.RecordingPrintManager::class])
class PrintShareShortcutTest {

    /** The system's print service, as far as the viewer sees it: the jobs handed to it. */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        /**
         * Replaces the real print: the job is only recorded, and no PrintJob is returned.
         */
        @Implementation
        fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            jobs += name to adapter
            return null
        }

        companion object {
            /**
             * A companion list lives for the whole process, so the test clears it before printing.
             */
            val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
        }
    }

    /** What the print service gets from an adapter: its layout, then its pages written to a file. */
    private fun printed(adapter: PrintDocumentAdapter, into: File): String {
        // The same default attributes serve as both the old and the new layout.
        val attributes = PrintAttributes.Builder().build()
        adapter.onLayout(attributes, attributes, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
                // The assertion runs only if the adapter calls onLayoutFinished.
                assertEquals(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, info.contentType)
            }
        }, Bundle())
        // The file is created if absent and opened write-only, and use closes the descriptor after
        // onWrite.
        ParcelFileDescriptor.open(into, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            // The write callback overrides nothing, so the written file is what gets checked.
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        // Reading the PDF as text leaves its ASCII markers searchable, such as the %PDF header and
        // the Tj text operators.
        return into.readText()
    }

    /**
     * Print hands the server's PDF of the document (req=export) to the print service under the
     * document's title; share as PDF and as RTF offer the exported file through a chooser over the
     * app's FileProvider; pin asks the launcher for a shortcut that opens the document from the
     * main screen.
     */
    @Test
    fun documentIsPrintedSharedAndPinned() { ViewerKit().use { v ->
        RecordingPrintManager.jobs.clear()
        val doc = v.open("LAW", "100")
        doc.pageReady()
        val shortcuts = doc.getSystemService(ShortcutManager::class.java)!!
        // The shadow is told that pinning is supported before the menu is opened.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true)

        doc.menu(R.id.menuPrint)
        // Waits until the menu's print has reached the recording manager, then splits the first
        // job into name and adapter.
        val (name, adapter) = waitFor("the print job") { RecordingPrintManager.jobs.firstOrNull() }
        assertEquals("Civil Code of the Federation. Part one", name)
        val pdf = printed(adapter, File(doc.cacheDir, "printed.pdf"))
        // "(text) Tj" is the PDF operator that shows a string, so the title is drawn as page text.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(Civil Code of the Federation) Tj"))

        // Each share item is paired with the MIME type that its send intent must carry.
        for ((item, type) in listOf(R.id.action_share_pdf to "application/pdf", R.id.action_share_word to "text/rtf")) {
            doc.menu(item)
            // nextStartedActivity removes intents from the queue as it returns them, and only a
            // chooser is accepted.
            val chooser = waitFor("the share chooser") { shadowOf(doc).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
            // The chooser wraps the actual send intent in EXTRA_INTENT.
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(type, send.type)
            val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            // The stream's scheme and authority must be the app's share FileProvider.
            assertEquals("content://com.calvera.app.share", "${stream.scheme}://${stream.authority}")
            // Reading through the content resolver shows that the provider serves the exported
            // file.
            assertTrue(doc.contentResolver.openInputStream(stream)!!.use { String(it.readBytes()) }.contains("Civil Code of the Federation"))
        }

        doc.menu(R.id.menuAddShortcut)
        // The shortcut is read back from ShortcutManager's pinned shortcuts.
        val pinned = waitFor("the pinned shortcut") { shortcuts.pinnedShortcuts.firstOrNull() }
        // The id joins base and number with an underscore, giving "LAW_100".
        assertEquals("LAW_100", pinned.id)
        assertEquals("Civil Code of the Federation. Part one", pinned.shortLabel.toString())
        val opens = pinned.intent!!
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        // The launch intent's extras page_shortcut, base and doc_num give DOC, LAW and 100, in
        // that order.
        assertEquals(listOf("DOC", "LAW", "100"), listOf("page_shortcut", "base", "doc_num").map { opens.getStringExtra(it) })

    } }
}
