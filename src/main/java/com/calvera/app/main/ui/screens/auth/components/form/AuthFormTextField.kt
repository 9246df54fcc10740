/*
 * Renders a single-line, white outlined input for the auth form that mirrors a string owned by the
 * caller while keeping its own cursor and selection. The caller passes the current text and
 * receives each edit through onValueChange. The field keeps a local TextFieldValue so selection
 * survives recomposition, and overwrites its text with the incoming string on every recomposition.
 * Gaining focus selects all text, a trailing button empties the field, and IME actions clear
 * focus, move focus down, or clear focus and call onEndInput.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.ui.theme.FieldErrorBorder
import app.ui.theme.FieldFocusedBorder
import app.ui.theme.MediumGray
import app.ui.theme.White

/**
 * text is the source of truth for the content. isError switches the field to the error border
 * colour. imeAction decides which keyboard action below can fire, and onEndInput runs only for
 * ImeAction.Go.
 */
@Composable
fun AuthFormTextField(
    text: String,
    label: String?,
    isError: Boolean = false,
    onValueChange: (String) -> Unit = {},
    capitalization: KeyboardCapitalization = KeyboardOptions.Default.capitalization,
    autoCorrect: Boolean = false,
    keyboardType: KeyboardType = KeyboardOptions.Default.keyboardType,
    imeAction: ImeAction,
    onEndInput: () -> Unit
) {
    // remember keeps the value across recompositions so its selection persists; the initial text
    // is used only on first composition, which is why the text is re-synced on every pass.
    var textValue by remember { mutableStateOf(TextFieldValue(text)) }
    // Keep the external text while preserving the current selection
    textValue = textValue.copy(text = text)
    // Read here because a composition local can only be read during composition, not inside the
    // keyboard action callbacks below.
    val focusManager = LocalFocusManager.current
    // The container stays white in every state, and the unfocused border and all three trailing
    // icon tints share one fixed colour value, so only focus and error change the border.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = White,
        unfocusedContainerColor = White,
        errorContainerColor = White,
        focusedBorderColor = FieldFocusedBorder,
        unfocusedBorderColor = Color(0x15000000),
        errorBorderColor = FieldErrorBorder,
        focusedTrailingIconColor = Color(0x15000000),
        unfocusedTrailingIconColor = Color(0x15000000),
        errorTrailingIconColor = Color(0x15000000),
    )

    // Edits update the local value first, so the cursor and selection persist, then only the plain
    // text is forwarded. On focus the whole text is selected; for example, focusing a field
    // holding "abc" sets the selection to 0..3, so the next keystroke replaces it all. Done only
    // clears focus, Next moves focus to the field below, and Go clears focus and then calls
    // onEndInput.
    OutlinedTextField(
        value = textValue,
        onValueChange = {
            textValue = it
            onValueChange(it.text)
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    // Select all text when the field gains focus
                    textValue = textValue.copy(
                        selection = TextRange(0, textValue.text.length)
                    )
                }
            },
        placeholder = {
            if (label != null) {
                // The label appears only as placeholder text, so it disappears once the field has
                // content; a null label leaves the placeholder empty.
                Text(label, color = MediumGray)
            }
        },
        trailingIcon = {
            if (textValue.text.isNotEmpty()) {
                // Resetting to an empty TextFieldValue also drops the selection, and the caller is
                // told through onValueChange with an empty string. The button is shown only while
                // text is non-empty, so it disappears after the clear.
                IconButton(onClick = {
                    textValue = TextFieldValue("")
                    onValueChange("")
                })
                {
                    Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                }
            }
        },
        isError = isError,
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = capitalization,
            autoCorrectEnabled = autoCorrect,
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
            },
            onGo = {
                focusManager.clearFocus()
                onEndInput()
            },
            onNext = {
                focusManager.moveFocus(FocusDirection.Down)
            }
        ),
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = colors
    )
}
