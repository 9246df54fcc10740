package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

/**
 * Maps a list index to the content type of the item at that index.
 */
class IndexedContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {

    /**
     * Index must lie within items; a null from contentType is returned unchanged.
     */
    fun contentTypeAt(index: Int): Any? {
        return contentType(items[index])
    }

    override fun invoke(index: Int): Any? {
        return contentTypeAt(index)
    }
}
