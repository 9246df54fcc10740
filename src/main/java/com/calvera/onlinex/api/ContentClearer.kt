/*
 * Wraps a DocumentLoader; clearCache only forwards to the loader's loadStorageSize call.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader

class ContentClearer(private val contentLoader: DocumentLoader) {
    fun clearCache() {
        contentLoader.loadStorageSize()
    }
}
