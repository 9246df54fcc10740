/*
 * Sends one stored file to the Android print framework under docName. print() hands the adapter to
 * PrintManager, and the framework then calls onLayout to get the document info and onWrite to
 * collect the bytes. onWrite copies the file found at the path of printerJob's URI, byte for byte,
 * into the destination the framework supplies.
 */
package com.calvera.app.doc.viewer.kitkat

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import com.calvera.app.storage.AttachmentStorage
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Simplest document printer for KitKat devices
 * */
internal class DocumentPrinter(
    private val context: Context,
    val printerJob: AttachmentStorage,
    val docName: String,
) {
    /**
     * Created once per DocumentPrinter, so every print() call on the same instance passes this
     * same adapter.
     */
    private val adapter = object : PrintDocumentAdapter() {
        override fun onLayout(
            oldAttributes: PrintAttributes,
            newAttributes: PrintAttributes,
            cancellationSignal: CancellationSignal,
            callback: LayoutResultCallback,
            bundle: Bundle,
        ) {
            // A cancelled layout must be reported through onLayoutCancelled and not finished, so
            // that the framework drops the job.
            if (cancellationSignal.isCanceled) {
                callback.onLayoutCancelled()
                return
            }

            // No page count is set, so the info carries only the name and the document content
            // type. The true passed next tells the framework that the layout changed, so it asks
            // for a write.
            val info = PrintDocumentInfo.Builder(docName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()
            callback.onLayoutFinished(info, true)
        }

        override fun onWrite(
            pages: Array<PageRange>,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal,
            callback: WriteResultCallback,
        ) {
            // Any exception from opening or copying, such as a missing file or a null path, is
            // caught and sent to onWriteFailed as its text. use closes both streams on success and
            // on failure.
            runCatching {
                FileInputStream(printerJob.getUri().path).use { input ->
                    FileOutputStream(destination.fileDescriptor).use { output ->
                        input.copyTo(output)
                    }
                }
            }.onSuccess {
                // The whole file has been copied, so success is reported as ALL_PAGES.
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }.onFailure { e ->
                callback.onWriteFailed(e.toString())
            }
        }
    }

    fun print() {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // Passing null attributes leaves the print settings to the system defaults and the user's
        // choices in the print dialog.
        printManager.print(docName, adapter, null)
    }
}
