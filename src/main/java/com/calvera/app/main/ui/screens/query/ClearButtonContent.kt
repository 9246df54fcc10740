/*
 * Content for a text field's clear button. While the field holds text, it draws a 24 dp circular
 * close icon. A click calls onClear with an empty TextFieldValue through ClearTextAction. The
 * click handler is remembered in the composer and rebuilt only when onClear changes, so
 * recomposition reuses the same instance. When the text is empty, nothing is drawn.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.calvera.app.R

private class ClearButtonContent(private val value: TextFieldValue, private val onClear: (TextFieldValue) -> Unit) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // When the composer is skipping and this bit test on changed passes, the group is skipped
        // and the previous icon stays as it was.
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1990118530,
                changed,
                -1,
                "com.calvera.app.main.ui.screens.query.SearchTextFieldWithButton.<anonymous>.<anonymous> (QueryScreen.kt:266)"
            )
        }
        // The clear icon is shown only while the field has text.
        if (value.text.length > 0) {
            val painter: Painter =
                painterResource(
                    R.drawable.icn_close_normal_24p,
                    composer,
                    6
                )
            // The icon is 24 by 24 dp. It is clipped to a circle before clickable is applied, so
            // the click indication is round too.
            val size = 24
            val modifier: Modifier = Modifier.width(size.dp).height(size.dp).clip(CircleShape)
            // On first composition, rememberedValue returns Composer.Empty, which causes the
            // handler to be created. The replaceable group keeps this remembered slot in a stable
            // position.
            composer.startReplaceableGroup(-70115573)
            val invalid = composer.changed(onClear)
            var clearAction = composer.rememberedValue()
            if (invalid || clearAction === Composer.Empty) {
                clearAction = ClearTextAction(onClear)
                composer.updateRememberedValue(clearAction)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            Image(
                painter,
                "Очистить поле ввода",
                modifier.clickable(onClick = clearAction as () -> Unit),
                null,
                null,
                0.0f,
                null,
                composer,
                48,
                120
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Ignores the current value and always sends a new empty TextFieldValue, which also resets the
     * selection to zero.
     */
    private class ClearTextAction(private val onClear: (TextFieldValue) -> Unit) : () -> Unit {
        override fun invoke() {
            onClear(TextFieldValue(""))
        }
    }
}
