/*
 * Hands a submitted keyphrase to the view model as its search text.
 */
package com.calvera.app.doc.viewer

fun DocumentViewFragment.onKeyphraseSubmitted(keyphrase: String) {
    viewModel.updateSearchText(keyphrase)
}
