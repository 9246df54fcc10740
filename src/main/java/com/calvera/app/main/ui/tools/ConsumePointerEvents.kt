package com.calvera.app.main.ui.tools

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Consumes the changes of the next pointer event in the initial pass when [enabled] is true.
 */
fun Modifier.consumePointerEvents(enabled: Boolean): Modifier =
    pointerInput(enabled) {
        // The block restarts when enabled changes, so passing false installs no handler at all.
        if (!enabled) return@pointerInput
        awaitPointerEventScope {
            // The Initial pass sees the event before child handlers do, so they receive it already
            // consumed. Only one event is awaited.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            event.changes.forEach { it.consume() }
        }
    }
