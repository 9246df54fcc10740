/*
 * Holds five reusable composable lambdas for the login dialog: a description text, a title text,
 * an error text and two lazy-item bodies that both render LoginContent. Each is stored as a
 * property of the object, so it is built once and every caller gets the same instance. Each body
 * first checks its change flags and whether the composer is skipping. It then either emits its
 * content between optional trace markers or skips to the end of its group.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.calvera.app.R
import app.ui.theme.AppColors

// Shared composable lambdas of the login dialog; each body is skipped when its inputs are unchanged.
internal object ComposableSingletonsDialogLoginKt {
    /**
     * Row-scoped description text. The body runs unless changed masked with 17 equals 16 while the
     * composer is skipping. For example, changed = 16 gives 16 and may skip, while changed = 17
     * gives 17 and always runs.
     */
    val lambda1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1651652036, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        if (changed and 17 != 16 || !composer.skipping) {
            // The start and end markers each have their own isTraceInProgress check. The key given
            // to composableLambdaInstance is reused in traceEventStart, so the trace section
            // matches this lambda.
            if (isTraceInProgress()) {
                traceEventStart(1651652036, changed, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$DialogLoginKt.lambda-1.<anonymous> (DialogLogin.kt:102)")
            }
            Text(
                text = stringResource(R.string.dlg_login_description),
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Leaves the group's previously emitted content in place without calling
            // stringResource again.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Takes no scope parameter, so its flags are masked with 3 instead of 17. For example, changed
     * = 2 gives 2 and may skip, while changed = 3 gives 3 and runs.
     */
    val lambda2: Function2<Composer, Int, Unit> = composableLambdaInstance(1560135228, false) { composer: Composer, changed: Int ->
        if (changed and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1560135228, changed, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$DialogLoginKt.lambda-2.<anonymous> (DialogLogin.kt:96)")
            }
            Text(text = stringResource(R.string.dlg_login_title))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders LoginContent with no arguments, just as lambda5 does, but the two are separate
     * instances with different keys.
     */
    val lambda3: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1755269633, false) { lazyItemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1755269633, changed, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$DialogLoginKt.lambda-3.<anonymous> (DialogLogin.kt:140)")
            }
            LoginContent()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    val lambda4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-288359791, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        if (changed and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-288359791, changed, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$DialogLoginKt.lambda-4.<anonymous> (DialogLogin.kt:173)")
            }
            // The error color is fixed to AppColors.crimson, while the typography comes from the
            // current MaterialTheme.
            Text(
                text = stringResource(R.string.snk_authorization_error),
                color = AppColors.crimson,
                style = MaterialTheme.typography.labelLarge,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    val lambda5: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(353600971, false) { lazyItemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(353600971, changed, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$DialogLoginKt.lambda-5.<anonymous> (DialogLogin.kt:181)")
            }
            LoginContent()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
