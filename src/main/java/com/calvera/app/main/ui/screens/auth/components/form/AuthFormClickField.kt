/*
 * Shows a read-only, full-width outlined field styled as a dropdown, with an arrow icon and fixed
 * colors, that acts as a button. Focus is the trigger: when the field gains focus, the caller's
 * onClick runs and the focus is cleared at once, so typing never starts. Because value changes are
 * dropped, the shown text always comes from the caller.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import app.ui.theme.FieldBackground
import app.ui.theme.FieldErrorBorder
import app.ui.theme.FieldFocusedBorder
import app.ui.theme.MediumGray

@Composable
fun AuthFormClickField(
    text: String,
    placeholder: String?,
    isError: Boolean,
    onClick: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // The field is not edited directly: gaining focus triggers onClick and drops the focus again.
    val modifier = Modifier
        .fillMaxWidth()
        .onFocusChanged {
            // onFocusChanged also reports focus being lost, including the loss caused by
            // clearFocus below. This check keeps onClick from running in that case.
            if (it.isFocused) {
                onClick()
                // If focus were kept, a second tap would not change focus, so onClick would not
                // fire again until focus moved elsewhere.
                focusManager.clearFocus()
            }
        }
    // The empty onValueChange discards any input, so the field always shows exactly text.
    OutlinedTextField(
        value = text,
        onValueChange = {},
        modifier = modifier,
        placeholder = {
            if (placeholder != null) {
                // A null placeholder leaves the slot empty.
                Text(text = placeholder, color = MediumGray)
            }
        },
        singleLine = true,
        isError = isError,
        shape = RoundedCornerShape(8.dp),
        keyboardOptions = KeyboardOptions.Default.copy(),
        trailingIcon = {
            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = null,
            )
        },
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = FieldBackground,
            unfocusedContainerColor = FieldBackground,
            errorContainerColor = FieldBackground,
            focusedBorderColor = FieldFocusedBorder,
            errorBorderColor = FieldErrorBorder,
            unfocusedBorderColor = Color(0x15000000),
            errorTrailingIconColor = Color(0x15000000),
            unfocusedTrailingIconColor = Color(0x15000000),
            focusedTrailingIconColor = Color(0x15000000),
        ),
    )
}
