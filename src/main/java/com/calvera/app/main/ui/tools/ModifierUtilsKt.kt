/*
 * Appends the lambda's modifiers only when the condition is true, otherwise returns this
 * unchanged.
 */
package com.calvera.app.main.ui.tools

import androidx.compose.ui.Modifier

inline fun Modifier.applyIf(
    condition: Boolean,
    modifier: Modifier.() -> Modifier,
): Modifier {
    return if (condition) {
        then(Modifier.modifier())
    } else {
        this
    }
}
