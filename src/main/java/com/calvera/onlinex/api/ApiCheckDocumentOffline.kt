/*
 * Asks the loader whether a document is stored locally, running the check on the IO dispatcher so
 * the calling thread isn't held.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiCheckDocumentOffline(private val contentLoader: DocumentLoader) {

    suspend fun get(base: String, docNum: String): Boolean {
        return withContext(Dispatchers.IO) {
            contentLoader.isStored(base, docNum)
        }
    }
}
