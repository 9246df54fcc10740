package com.calvera.app.doc.viewer

import query.QueryState

suspend fun DocumentViewFragment.onSearchInputChanged(value: QueryState) {
    // Non-text query states leave the keyphrase as it was.
    if (value is QueryState.Text) {
        updateKeyphraseOf(value.text)
    }
}
