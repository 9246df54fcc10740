package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

/** Function that ignores its argument and returns null. */
object NoOpConsumer : (Any?) -> Nothing? {
    /**
     * Returns null for any argument, including null, and never throws.
     */
    override fun invoke(value: Any?): Nothing? = null
}
