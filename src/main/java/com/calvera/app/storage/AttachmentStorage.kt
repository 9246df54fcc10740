/*
 * Stores attachment files under the app cache and exposes them as file Uris. Each instance makes
 * its own randomly named folder below cacheDir/attachments. writeFile copies a stream into that
 * folder and remembers the file, and getUri returns that file, so writeFile must run first.
 * clearCache removes the attachments and printer trees on a separate thread.
 */
package com.calvera.app.storage

import android.content.Context
import android.net.Uri
import com.calvera.app.retrofit.loader.DocumentLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID

class AttachmentStorage(activity: Context) {

    /**
     * Uses the context held by the DocumentLoader singleton.
     */
    constructor() : this(DocumentLoader.getInstance().context)

    companion object {
        fun clearCache(context: Context) {
            CacheCleanupThread(context).start()
        }
        private class CacheCleanupThread(private val context: Context) : Thread() {
            override fun run() {
                val dirPath = context.cacheDir?.resolve("attachments")
                File(dirPath.toString()).deleteRecursively()
                val printerDirPath = context.cacheDir?.resolve("printer")
                File(printerDirPath.toString()).deleteRecursively()
            }
        }
    }

    private val dirPath: String
    lateinit var fileAttachment: File
        private set
    private val context: Context

    init {
        this.context = activity
        // A new UUID per instance keeps storages from sharing a folder; mkdirs returning false
        // ends construction with an IOException.
        dirPath = activity.cacheDir.resolve("attachments").resolve(UUID.randomUUID().toString()).toString()
        if (!File(dirPath).mkdirs())
            throw IOException("Unable to create printer dir $dirPath")
    }

    fun writeFile(fileName: String, inputStream: InputStream) {
        // The folders of a nested name are made first: for "a/b/c.pdf" that is "a/b".
        if (fileName.contains(File.separator)) {
            val folderName = fileName.substring(0, fileName.lastIndexOf(File.separator))
            val folder = File(dirPath + File.separator + folderName)
            if (!folder.exists() && !folder.mkdirs()) {
                throw IOException("Unable to build path $folderName in $dirPath")
            }
        }
        // Each call replaces fileAttachment, so getUri points at the most recently written file;
        // an existing file of that name is overwritten.
        fileAttachment = File(dirPath + File.separator + fileName)
        FileOutputStream(fileAttachment).use { out ->
            inputStream.copyTo(out)
        }
    }

    fun getUri(): Uri = Uri.fromFile(fileAttachment)
}
