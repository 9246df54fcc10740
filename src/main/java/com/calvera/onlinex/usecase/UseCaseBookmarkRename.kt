/*
 * Renames bookmarks and bookmarked documents through the DAO, and returns a failed Result instead
 * of throwing when the new name is blank. For a document, its stored header HTML is rewritten so
 * the div with class TH carries the new name. The rewritten header and the plain name are then
 * saved together by renameBookmarkRoot.
 */
package com.calvera.onlinex.usecase

import app.html.transformHtmlWithPair
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import org.jsoup.nodes.Element
import kotlinx.html.DIV
import kotlinx.html.SPAN
import kotlinx.html.TagConsumer
import kotlinx.html.attributesMapOf

class UseCaseBookmarkRename(
    private val bookmarksDao: BookmarksDao,
) {
    companion object {}

    suspend fun renameBookmark(item: BookmarkItem, newName: String): Result<Unit> {
        if (newName.isBlank()) return Result.failure(IllegalArgumentException("newName must not be blank"))
        bookmarksDao.renameBookmark(item.id, newName)
        return Result.success(Unit)
    }

    // Writes a "TH" div holding a "blk" element with the new name.
    private fun wrapTitle(name: String, TH: TagConsumer<StringBuilder>, preserve: Element) {
        val div = DIV(attributesMapOf("class", "TH"), TH)
        if (div.consumer !== TH) {
            throw IllegalArgumentException("Wrong exception")
        }
        // The start and end calls are nested, so the span opens after the div and closes before
        // it, and so ends up inside the div.
        div.consumer.onTagStart(div)
        val blk = SPAN(attributesMapOf("class", "blk"), div.consumer)
        blk.consumer.onTagStart(blk)
        blk.text(name)
        blk.consumer.onTagEnd(blk)
        div.consumer.onTagEnd(div)
        TH.finalize()
    }

    suspend fun renameDocument(doc: BookmarkDocItem, newName: String): Result<Unit> {
        if (newName.isBlank()) return Result.failure(IllegalArgumentException("newName must not be blank"))
        // A null, empty or whitespace-only header falls back to an empty TH div, so the div.TH
        // selector still has an element to match.
        val source = doc.header?.let {
            it.ifBlank { null }
        } ?: """<div class="TH"/>"""
        val transformed = transformHtmlWithPair(
            source,
            "div.TH" to { consumer: TagConsumer<StringBuilder>, element: Element -> wrapTitle(newName, consumer, element) },
        )
        bookmarksDao.renameBookmarkRoot(doc.id, transformed, newName)
        return Result.success(Unit)
    }
}
