/*
 * Suspends while the view model loads the field's current text.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.ui.text.input.TextFieldValue

private suspend fun loadQuery(model: QueryScreenViewModel, editQuery: TextFieldValue) {
    model.load(editQuery.text)
}
