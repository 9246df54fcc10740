package com.calvera.onlinex.usecase

import app.html.transformHtmlWithPair
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.RenameBookmarkInfo
import com.calvera.app.storage.bookmarks.RenameBookmarkRootInfo
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import org.jsoup.nodes.Element
import q6.b_2
import q6.g_2
import q6.q_2
import q6.u_2

class UseCaseBookmarkRename(
    private val bookmarksDao: BookmarksDao,
) {
    companion object

    suspend fun renameBookmark(item: BookmarkItem, newName: String): Result<Unit> {
        // A blank name returns a failure before anything is written.
        if (newName.isBlank()) return Result.failure(IllegalArgumentException("newName must not be blank"))
        bookmarksDao.updateFolder(
            RenameBookmarkInfo(
                id = item.id,
                name = newName,
            ),
        )
        return Result.success(Unit)
    }

    // Writes a "TH" div holding a "blk" element with the new name.
    private fun wrapTitle(name: String, TH: u_2, preserve: Element) {
        val div = g_2(b_2.a("class", "TH"), TH)
        // A div not bound to TH ends the rename with an exception before the stored header is
        // touched.
        if (div.c() !== TH) {
            throw IllegalArgumentException("Wrong exception")
        }
        // The blk calls are nested inside the div calls; keep this order.
        div.c().b(div)
        val blk = q_2(b_2.a("class", "blk"), div.c())
        blk.c().b(blk)
        blk.i(name)
        blk.c().d(blk)
        div.c().d(div)
        TH.a()
    }

    suspend fun renameDocument(doc: BookmarkDocItem, newName: String): Result<Unit> {
        if (newName.isBlank()) return Result.failure(IllegalArgumentException("newName must not be blank"))
        // A null or blank header becomes an empty TH div, so the transform always finds a "div.TH"
        // for wrapTitle to fill.
        val source = doc.header?.let {
            it.ifBlank { null }
        } ?: """<div class="TH"/>"""
        val transformed = source.transformHtmlWithPair(
            "div.TH" to { consumer: u_2, element: Element -> wrapTitle(newName, consumer, element) },
        )
        // The rebuilt header and the plain new name are stored in one update.
        bookmarksDao.updateBookmarkSync(
            RenameBookmarkRootInfo(
                id = doc.id,
                header = transformed,
                renamed = newName,
            ),
        )
        return Result.success(Unit)
    }
}
