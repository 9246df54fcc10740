/*
 * Only text search input updates the keyphrase; any other input state is ignored.
 */
package com.calvera.app.doc.viewer

suspend fun DocumentViewFragment.onSearchInputChanged(value: SearchInputState) {
    if (value is SearchInputState.Text) {
        updateKeyphraseOf(value.text)
    }
}
