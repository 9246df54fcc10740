/*
 * Click callback that submits the text captured in queryText.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.ui.text.input.TextFieldValue

private class SubmitAction(
    private val onSubmitQuery: (String) -> Unit,
    private val queryText: TextFieldValue
) : () -> Unit {
    override fun invoke() {
        onSubmitQuery(queryText.text)
    }
}
