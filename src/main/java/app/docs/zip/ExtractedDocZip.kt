/*
 * Holds the parsed document info, its storage, and the timing and size figures of one extraction.
 */
package app.docs.zip

import com.calvera.app.daos.DocInfoDao
import com.calvera.app.storage.DocumentCacheStorage

data class ExtractedDocZip(
    val doc: DocInfoDao,
    val dir: DocumentCacheStorage,
    val responseProcessingMs: Long,
    val responseSizeKb: Long,
    val docProcessingMs: Long,
)
