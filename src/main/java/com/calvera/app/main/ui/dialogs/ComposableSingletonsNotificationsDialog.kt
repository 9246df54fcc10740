/*
 * Supplies four reusable row-scoped composable lambdas for the notifications dialog. Two render
 * the notifications label as centered white text with 16 by 10 dp padding, and two render the
 * not-found message. Each identical pair is made of distinct instances with their own keys and
 * trace names. Each body emits only when its change flags or a non-skipping composer require it;
 * otherwise the composer jumps to the group end.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calvera.app.R

// Shared composable lambdas of the notifications dialog; each body is skipped when its inputs are unchanged.
internal object ComposableSingletonsNotificationsDialogKt {
    /**
     * The body runs when i masked with 17 differs from 16 or the composer is not skipping. For
     * example, i = 0 gives 0, so the label is emitted even on a skipping pass.
     */
    val lambda1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1592516970, false) {
        rowScope: RowScope, composer: Composer, i: Int ->
        if (i and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1592516970, i, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$NotificationsDialogKt.lambda-1.<anonymous> (NotificationsDialog.kt:150)")
            }
            // The text color is fixed to Color.White rather than read from the theme, so its
            // legibility depends on the background drawn behind this row.
            Text(text = stringResource(R.string.label_notifications), modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp), color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.labelLarge)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    /**
     * Sets no explicit color, so the not-found text falls back to the labelLarge style and the
     * surrounding content color.
     */
    val lambda2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-854806723, false) {
        rowScope: RowScope, composer: Composer, i: Int ->
        if (i and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-854806723, i, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$NotificationsDialogKt.lambda-2.<anonymous> (NotificationsDialog.kt:170)")
            }
            Text(text = stringResource(R.string.snk_notifications_not_found), style = MaterialTheme.typography.labelLarge)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    /**
     * Uses the same text, padding, color, alignment and style as lambda1, so a change to the
     * label's look has to be made in both.
     */
    val lambda3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-352863968, false) {
        rowScope: RowScope, composer: Composer, i: Int ->
        if (i and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-352863968, i, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$NotificationsDialogKt.lambda-3.<anonymous> (NotificationsDialog.kt:259)")
            }
            Text(text = stringResource(R.string.label_notifications), modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp), color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.labelLarge)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    /**
     * Duplicates lambda2's not-found text, and editing one does not affect the other.
     */
    val lambda4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1164398003, false) {
        rowScope: RowScope, composer: Composer, i: Int ->
        if (i and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1164398003, i, -1, "com.calvera.app.main.ui.dialogs.ComposableSingletons\$NotificationsDialogKt.lambda-4.<anonymous> (NotificationsDialog.kt:278)")
            }
            Text(text = stringResource(R.string.snk_notifications_not_found), style = MaterialTheme.typography.labelLarge)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Leaves the previously emitted Text in place without calling stringResource again.
            composer.skipToGroupEnd()
        }
    }
}
