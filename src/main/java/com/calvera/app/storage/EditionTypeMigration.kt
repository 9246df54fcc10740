/*
 * Updates the stored recent documents with edition details. isReady first handles
 * recentDocsStorage's cache, which passes only when it is empty. Then, if docLocationsStorage
 * exists, it sets each recent document's edition name and a shortened edition value.
 * editionCodeToName produces the names that DocTypeMigration.parseDocType reads back.
 */
package com.calvera.app.storage

import android.text.TextUtils
import common.ItemHandler

class EditionTypeMigration(private val version: Int): MigrationBase() {
    override fun getVersion(): Int = version

    private fun normalizeEditionTypes(docStorage: AbstractDocStorage) {
        val recentDocs = docStorage.cachedDocs
        if (recentDocs != null) {
            val iterator = recentDocs.iterator()
            // Any cached entry aborts the migration with an exception
            if (iterator.hasNext()) {
                ItemHandler.handle(iterator.next())
                throw NullPointerException()
            }
            docStorage.saveHistory(recentDocs)
        }
    }

    private fun fixRecentDocNumbers(storage: OfflineStorage) {
        val docs = storage.readRecentDocs()
        for (doc in docs) {
            doc.editionValue?.let { editionValue ->
                if (!TextUtils.isEmpty(editionValue)) {
                    // Without doc info the edType stays as it was, while edition is still
                    // replaced.
                    val docInfo = storage.getDocInfo(doc.base, doc.docNum, false)
                    docInfo?.run {
                        doc.edType = editionCodeToName(currentEditionType)
                    }
                    // Keeps the ten characters before the last one: for a 12-character value,
                    // indices 1 to 10. A value shorter than 11 characters makes substring throw
                    // and ends the migration.
                    val edVal = editionValue.substring(editionValue.length - 11, editionValue.length - 1)
                    doc.edition = edVal
                }
            }
        }
        storage.saveRecentDocs(docs)
    }

    override fun isReady(): Boolean {
            normalizeEditionTypes(recentDocsStorage)
            docLocationsStorage?.run {
                fixRecentDocNumbers(this)
            }
            return true
        }

    companion object {
        /**
         * Codes 1, 2, 4 and 5 have names; any other code, such as 3, gives "-1", which
         * parseDocType turns into none.
         */
        fun editionCodeToName(editionType: Int): String = when (editionType) {
            1 -> "d1"
            2 -> "v"
            4 -> "d"
            5 -> "n"
            else -> "-1"
        }
    }
}
