/*
 * Holds one lambda field created once through f_2.b with a fixed key. When invoked it skips if the
 * composer allows; otherwise it opens a trace event, passes g_2.a on
 * R.string.noInternetOpenOfflineDocument to TextKt.b and closes the trace.
 */
package com.calvera.app.main.ui.components

import K.f_2
import a0.g_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.calvera.app.R

// Composable lambda singleton of the no-connection screen's button.
internal object NoInternetConnectionLambdas {
    val buttonLambda: (RowScope, Composer, Int) -> Unit = f_2.b(
        523918916,
        false,
        object : (RowScope, Composer, Int) -> Unit {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                // With changed = 16 and a skipping composer the group ends before the trace opens;
                // changed = 17 runs the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        523918916,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.components.ComposableSingletons\$NoInternetConnectionKt.lambda-1.<anonymous> (NoInternetConnection.kt:49)"
                    )
                }
                // The style argument is null here, unlike the logout dialog fields, which take one
                // from MaterialTheme.
                TextKt.b(
                    g_2.a(R.string.noInternetOpenOfflineDocument, composer, 6),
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
                    0,
                    0,
                    131070
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
}
