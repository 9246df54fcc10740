/*
 * Passes each new text field value unchanged to onChange.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.ui.text.input.TextFieldValue

private class ValueChangeHandler(private val onChange: (TextFieldValue) -> Unit) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        onChange(newValue)
    }
}
