/*
 * Stores the new keyphrase first, so that the following runSearch(false) uses it.
 */
package com.calvera.app.doc.viewer

suspend fun DocumentViewFragment.onKeyphraseChanged(keyphrase: String) {
    updateKeyphraseOf(keyphrase)
    runSearch(false)
}
