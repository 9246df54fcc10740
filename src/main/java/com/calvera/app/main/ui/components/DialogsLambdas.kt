/*
 * Holds two lambda fields, each created once through f_2.b with a fixed key and shared by every
 * caller. When invoked, each one skips if the composer allows; otherwise it opens a trace event
 * under its key, passes a literal string and the composer to TextKt.b and closes the trace.
 */
package com.calvera.app.main.ui.components

import K.f_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Composable lambda singletons of the dialogs' negative buttons.
internal object DialogsLambdas {
    /**
     * The label is a literal in the code, not a string resource, so it stays the same whatever the
     * app's resources or locale.
     */
    val closeButtonLambda: (RowScope, Composer, Int) -> Unit = f_2.b(
        480708786,
        false,
        object : (RowScope, Composer, Int) -> Unit {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                // changed = 16 with a skipping composer returns before the trace opens; any value
                // with bit 0 set or bit 4 clear runs the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        480708786,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.components.ComposableSingletons\$DialogsKt.lambda-1.<anonymous> (Dialogs.kt:357)"
                    )
                }
                // Passes null as the style, where the logout dialog fields pass one taken from
                // MaterialTheme.
                TextKt.b(
                    "Закрыть",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
    /**
     * Same shape as closeButtonLambda, with its own key and a different literal label.
     */
    val cancelButtonLambda: (RowScope, Composer, Int) -> Unit = f_2.b(
        -1299251579,
        false,
        object : (RowScope, Composer, Int) -> Unit {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1299251579,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.components.ComposableSingletons\$DialogsKt.lambda-2.<anonymous> (Dialogs.kt:439)"
                    )
                }
                TextKt.b(
                    "Отменить",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
                // Closes the trace event opened above; because start and end share the
                // isTraceInProgress guard, they always come as a pair.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
}
