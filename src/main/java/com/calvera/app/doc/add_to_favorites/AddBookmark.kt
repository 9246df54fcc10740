/*
 * Runs the supplied suspending bookmark action once, in the caller's coroutine.
 */
package com.calvera.app.doc.add_to_favorites

suspend fun addBookmark(addBookmark: suspend () -> Unit) {
    addBookmark()
}
