/*
 * refresh delegates to the DocumentLoader's flushHistoryAsync and returns nothing.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader

class ContentRefresher(private val contentLoader: DocumentLoader) {
    fun refresh() {
        contentLoader.flushHistoryAsync()
    }
}
