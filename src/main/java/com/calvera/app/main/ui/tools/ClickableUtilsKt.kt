/*
 * Attaches a click handler unless disabled, in which case the modifier is returned unchanged.
 */
package com.calvera.app.main.ui.tools

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

fun Modifier.clickableIf(disabled: Boolean, onClick: () -> Unit): Modifier {
    return if (disabled) {
        this
    } else {
        clickable(onClick = onClick)
    }
}
