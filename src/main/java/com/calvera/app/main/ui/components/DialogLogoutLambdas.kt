/*
 * Holds five lambda fields, each created once by passing a fixed key, false and a function object
 * to f_2.b, so every caller shares one instance. Four follow one shape: skip when the composer
 * allows, open a trace event under the same key, pass the result of g_2.a on a string resource to
 * TextKt.b, then close the trace. The fifth, contentLambda, builds a LazyColumn whose remembered
 * content lambda hands itemLambda to O_2.a.
 */
package com.calvera.app.main.ui.components

import K.f_2
import a0.g_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.O_2
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.calvera.app.R
import m0.i_2
import app.ui.theme.AppColors

// Composable lambda singletons of the logout dialog.
internal object DialogLogoutLambdas {
    /**
     * Differs from dismissButtonLambda only in its key and R.string.cancel; both pass
     * AppColors.darkBlue where bodyLambda and itemLambda pass 0L.
     */
    val textButtonLambda: (RowScope, Composer, Int) -> Unit = f_2.b(
        -783034861,
        false,
        object : (RowScope, Composer, Int) -> Unit {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                // With changed = 16 and a skipping composer the group ends before any trace opens,
                // so no unmatched end is left; changed = 17 gives 17 and 0x11 = 17, so the body
                // runs.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The start and the end below share this guard, so they are emitted as a pair; the
                // first argument repeats the key given to f_2.b.
                if (isTraceInProgress()) {
                    traceEventStart(
                        -783034861,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.components.ComposableSingletons\$DialogLogoutKt.lambda-1.<anonymous> (DialogLogout.kt:48)"
                    )
                }
                // The first argument is g_2.a applied to R.string.cancel with the composer; the
                // style argument comes from MaterialTheme.a.c through l().
                TextKt.b(
                    g_2.a(R.string.cancel, composer, 6),
                    null,
                    AppColors.darkBlue,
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
                    MaterialTheme.a.c(composer, MaterialTheme.b).l(),
                    composer,
                    384,
                    0,
                    65530
                )
                // Closes the trace event opened above and must stay after the TextKt.b call so the
                // event covers it.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
    val dismissButtonLambda: (RowScope, Composer, Int) -> Unit = f_2.b(
        -1217540459,
        false,
        object : (RowScope, Composer, Int) -> Unit {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1217540459,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.components.ComposableSingletons\$DialogLogoutKt.lambda-2.<anonymous> (DialogLogout.kt:59)"
                    )
                }
                TextKt.b(
                    g_2.a(R.string.log_out, composer, 6),
                    null,
                    AppColors.darkBlue,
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
                    MaterialTheme.a.c(composer, MaterialTheme.b).l(),
                    composer,
                    384,
                    0,
                    65530
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
    /**
     * Takes no scope, so its skip check masks changed with 0x3 rather than 0x11; it passes
     * R.string.session_expired, 0L for colour and a style taken through k().
     */
    val bodyLambda: (Composer, Int) -> Unit = f_2.b(
        -1632679846,
        false,
        object : (Composer, Int) -> Unit {
            override fun invoke(composer: Composer, changed: Int) {
                // changed = 2 with a skipping composer skips the body; changed = 3 gives 3 and 0x3
                // = 3, which is not 2, so the body runs.
                if ((changed and 0x3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1632679846,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.components.ComposableSingletons\$DialogLogoutKt.lambda-3.<anonymous> (DialogLogout.kt:28)"
                    )
                }
                TextKt.b(
                    g_2.a(R.string.session_expired, composer, 6),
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
                    MaterialTheme.a.c(composer, MaterialTheme.b).k(),
                    composer,
                    0,
                    0,
                    65534
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
    /**
     * Handed to O_2.a by contentLambda, so it receives a LazyItemScope instead of a RowScope; it
     * passes R.string.log_out_text.
     */
    val itemLambda: (LazyItemScope, Composer, Int) -> Unit = f_2.b(
        -580678672,
        false,
        object : (LazyItemScope, Composer, Int) -> Unit {
            override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -580678672,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.components.ComposableSingletons\$DialogLogoutKt.lambda-4.<anonymous> (DialogLogout.kt:36)"
                    )
                }
                // Alone among these fields it passes a Modifier, built by PaddingKt.p from
                // Modifier, 0.0f and i_2.n(16), and its style comes through d().
                TextKt.b(
                    g_2.a(R.string.log_out_text, composer, 6),
                    PaddingKt.p(Modifier, 0.0f, i_2.n(16), 1, null),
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
                    MaterialTheme.a.c(composer, MaterialTheme.b).d(),
                    composer,
                    48,
                    0,
                    65532
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
    /**
     * Reads itemLambda only when the list content runs, after this object has finished
     * initializing, so field order cannot leave it null.
     */
    val contentLambda: (Composer, Int) -> Unit = f_2.b(
        297551003,
        false,
        object : (Composer, Int) -> Unit {
            // Passes the list scope and itemLambda to O_2.a together with the fixed values null,
            // null, 3 and null.
            private fun addLogoutItems(lazyListScope: LazyListScope) {
                O_2.a(
                    lazyListScope,
                    null,
                    null,
                    itemLambda,
                    3,
                    null
                )
            }

            override fun invoke(composer: Composer, changed: Int) {
                if ((changed and 0x3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        297551003,
                        changed,
                        -1,
                        "com.calvera.app.main.ui.components.ComposableSingletons\$DialogLogoutKt.lambda-5.<anonymous> (DialogLogout.kt:34)"
                    )
                }
                // The replace group must wrap the read and the write so the slot stays tied to
                // this call site; on first composition rememberedValue returns Composer.Empty and
                // the lambda is created and stored, and later recompositions get that same
                // instance back, so LazyColumn sees an unchanged content argument.
                composer.startReplaceGroup(-1288161479)
                // The list content lambda is created once and remembered.
                var changed1 = composer.rememberedValue()
                if (changed1 === Composer.Empty) {
                    changed1 = { lazyListScope: LazyListScope -> addLogoutItems(lazyListScope) }
                    composer.updateRememberedValue(changed1)
                }
                composer.endReplaceGroup()
                // Only the tenth argument, the remembered lambda, is non-null; the cast is needed
                // because rememberedValue returns Any?.
                LazyDslKt.LazyColumn(
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null,
                    changed1 as (LazyListScope) -> Unit,
                    composer,
                    805306368,
                    511
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
}
