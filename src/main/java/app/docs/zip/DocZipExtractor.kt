/*
 * Unpacks a downloaded document archive into cache storage and returns its parsed document info
 * with timing figures. The response body is first written to a randomly named temp file. Each zip
 * entry is then checked and saved beside it. doc.xml is parsed and loaded into the storage, and an
 * optional dst2map.json replaces the rows of a per-document mapping database. On any failure the
 * temp directory is deleted asynchronously and the error is rethrown.
 */
package app.docs.zip

import xml.DocXmlReader
import android.content.Context
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.storage.DocumentCacheStorage
import com.calvera.app.storage.dstmap.DstMapDatabase
import com.calvera.online.zip.DstPar
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import okio.buffer
import okio.source
import com.calvera.app.storage.dstmap.DstMapItem
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.zip.ZipFile
import kotlin.time.measureTimedValue

/**
 * The database factory is a parameter so another DstMapDatabase source can be passed in; by
 * default it opens one keyed by the document's base and number.
 */
fun Context.extract(
    responseBody: ResponseBody,
    dstMapDatabase: (String, String) -> DstMapDatabase = { base, docNum ->
        createDstMapDatabase(base, docNum)
    }
): ExtractedDocZip {
    return responseBody.use { body ->
        val documentStorage = DocumentCacheStorage(this)
        val operationResult = runCatching {
            val filename = UUID.randomUUID().toString()
            val timedTempFile = measureTimedValue {
                documentStorage.saveTempFile(filename, body.byteStream())
            }
            val size = timedTempFile.value.length()
            val timedDocInfo = measureTimedValue {
                val tempDir = timedTempFile.value.absoluteFile.parentFile
                    ?: throw IOException("Failed to process document archive")
                val files = ZipFile(timedTempFile.value, ZipFile.OPEN_READ).use { zipFile ->
                    zipFile.entries().toList().mapNotNull { zipEntry ->
                        if (zipEntry.isDirectory) {
                            return@mapNotNull null
                        }
                        val name = zipEntry.name
                        // An entry whose path resolves outside the temp file's directory aborts
                        // the whole extraction rather than being skipped.
                        if (!tempDir.containsEntry(name)) {
                            throw IOException("Failed to process document archive")
                        }
                        zipFile.getInputStream(zipEntry).use {
                            // Files are keyed by entry name; if two entries share a name, toMap
                            // keeps the later one.
                            name to documentStorage.saveTempFile(zipEntry.name, it)
                        }
                    }.toMap()
                }
                // doc.xml is required at the archive root; without it the extraction fails.
                val docInfo = (files["doc.xml"] ?: throw IOException("Failed to process document archive"))
                    .inputStream()
                    .use {
                        val xmlReader = DocXmlReader(it, null)
                        DocInfoDao(xmlReader, documentStorage)
                    }
                documentStorage.loadDocInfo(docInfo)
                documentStorage.deleteTempFile("doc.xml")
                files["dst2map.json"]?.let { dst2mapFile ->
                    dst2mapFile.inputStream().use {
                        val adapter = Moshi.Builder()
                            .build()
                            .adapter<List<DstPar>>(Types.newParameterizedType(List::class.java, DstPar::class.java))
                        val dst2map = it.source().buffer()
                        // A null result, as from a JSON null literal, skips the database update.
                        val dstParList = adapter.fromJson(dst2map)
                        dstParList?.let { dstParsList ->
                            dstMapDatabase(docInfo.base, docInfo.docNumber).use { databaseAutoCloseable ->
                                databaseAutoCloseable.mapDao.run {
                                    // deleteAll() must run before insertAll; use closes the
                                    // database afterwards.
                                    deleteAll()
                                    insertAll(dstParsList.map { DstMapItem(it.dst, it.par) })
                                }
                            }
                        }
                    }
                    documentStorage.deleteTempFile("dst2map.json")
                }
                docInfo
            }
            // The archive copy is removed only on success; on failure the whole temp directory is
            // deleted below instead.
            documentStorage.deleteTempFile(filename)
            ExtractedDocZip(
                doc = timedDocInfo.value,
                dir = documentStorage,
                responseProcessingMs = timedTempFile.duration.inWholeMilliseconds,
                responseSizeKb = size / 1024,
                docProcessingMs = timedDocInfo.duration.inWholeMilliseconds
            )
        }
        // Drop the partially extracted files when processing fails
        if (operationResult.isFailure) {
            documentStorage.deleteTempDirAsync()
        }
        operationResult.getOrThrow()
    }
}

private fun File.containsEntry(name: String): Boolean {
    val base = canonicalFile
    // The trailing separator keeps a sibling such as /cache/tmpx from matching /cache/tmp; an
    // entry named ../x resolves to /cache/x and fails, while a/b.xml resolves inside and passes.
    return File(base, name).canonicalPath.startsWith(base.path + File.separator)
}

private fun Context.createDstMapDatabase(base: String, docNum: String): DstMapDatabase {
    return DstMapDatabase.create(this, base, docNum)
}
