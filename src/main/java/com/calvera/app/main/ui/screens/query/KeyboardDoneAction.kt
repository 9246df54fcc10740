/*
 * Keyboard action that submits the text of the captured queryText. The value is fixed when the
 * action is built, so later edits need a new instance.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.text.input.TextFieldValue

private class KeyboardDoneAction(
    private val onSubmit: (String) -> Unit,
    private val queryText: TextFieldValue
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardScope: KeyboardActionScope) {
        onSubmit(queryText.text)
    }
}
