package com.calvera.app.main.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// The input of the search card's fields (SearchCardField): a plain Material3 TextField; the field
// opens its hints screen on a press, not a menu.
@Composable
fun DropdownTextField(
    value: String,
    modifier: Modifier,
    colors: TextFieldColors,
    interactionSource: MutableInteractionSource,
    onValueChanged: (String) -> Unit,
    label: @Composable () -> Unit,
    placeholder: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
    singleLine: Boolean,
    maxLines: Int,
) {
    TextField(
        value = value,
        onValueChange = onValueChanged,
        modifier = modifier,
        label = label,
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        singleLine = singleLine,
        maxLines = maxLines,
        interactionSource = interactionSource,
        colors = colors,
    )
}
