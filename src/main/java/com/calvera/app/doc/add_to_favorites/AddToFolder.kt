/*
 * Passes the folder id to the suspending action and awaits it.
 */
package com.calvera.app.doc.add_to_favorites

suspend fun addToFolder(addToFolder: suspend (String) -> Unit, folderId: String) {
    addToFolder(folderId)
}
