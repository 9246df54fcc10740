/*
 * Holds three composable lambdas for a search-plus screen, each wrapped once by f_2.b under its
 * own integer key. Two of them take a LazyItemScope item, and the third takes no item. Each
 * wrapper's i or p method casts its untyped arguments and hands them to a typed render method.
 * That render method first checks the changed bitmask to see whether the group may be skipped. It
 * then brackets its work with trace start and end events keyed by the same integer passed to
 * f_2.b.
 */
package com.calvera.app.main.ui.screens.searchplus

import K.f_2
import W5.p_2
import W5.q_2
import androidx.compose.foundation.layout.C0_2
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import m0.i_2

object SearchPlusComposables {

    /**
     * These are built once when the object initializes, so callers reuse the same instances. The
     * key -1436016411 is the same one passed to traceEventStart in renderSpacer.
     */
    val spacerItemLambda: q_2 = f_2.b(-1436016411, false, SpacerItemLambda)

    val searchPlusItemLambda: q_2 = f_2.b(-314437668, false, SearchPlusItemLambda)

    val contentLambda: p_2 = f_2.b(309250784, false, SearchPlusContentLambda)

    private object SpacerItemLambda: q_2 {
        fun renderSpacer( item: LazyItemScope, composer: Composer?, changed: Int) {
            // Skip the group when nothing changed and recomposition may be skipped
            if ((changed and 0x11 == 0x10) && composer!!.skipping) {
                // The infix and binds tighter than ==, so this tests (changed and 0x11) == 0x10.
                // With changed 0x10 the mask gives 0x10, and if the composer is skipping, the
                // group ends here. With 0x11 or 0x00 the mask differs and rendering continues.
                composer!!.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(-1436016411, changed, -1, "com.calvera.app.main.ui.screens.searchplus.ComposableSingletons\$SearchPlusScreenKt.lambda-1.<anonymous> (SearchPlusScreen.kt:241)")
            }
            // Passes a Modifier from SizeKt.i with i_2.n(8), and 6 as the changed flags for that
            // inner call.
            C0_2.a(SizeKt.i(Modifier, i_2.n(8)), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

        override fun i(item: Any?, composer: Any?, changed: Any?): Any? {
            // The casts throw ClassCastException if item is not a LazyItemScope or changed is not
            // a Number; a null composer passes the cast.
            renderSpacer(item as LazyItemScope, composer as Composer?, (changed as Number).toInt())
            return Unit
        }
    }

    private object SearchPlusItemLambda: q_2 {
        fun renderSearchPlus( item: LazyItemScope, composer: Composer?, changed: Int) {
            // Skip the group when nothing changed and recomposition may be skipped
            if ((changed and 0x11 == 0x10) && composer!!.skipping) {
                composer!!.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(-314437668, changed, -1, "com.calvera.app.main.ui.screens.searchplus.ComposableSingletons\$SearchPlusScreenKt.lambda-2.<anonymous> (SearchPlusScreen.kt:250)")
            }
            // The item scope is not used; SearchPlusScreen gets only the composer and 0 as its
            // flags.
            SearchPlusScreen(
                composer,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

        override fun i(item: Any?, composer: Any?, changed: Any?): Any? {
            renderSearchPlus(item as LazyItemScope, composer as Composer?, (changed as Number).toInt())
            return Unit
        }
    }

    private object SearchPlusContentLambda: p_2 {
        fun renderContent(composer: Composer?, changed: Int) {
            // Skip the group when nothing changed and recomposition may be skipped
            if ((changed and 0x03 == 2) && composer!!.skipping) {
                // Here the mask is 0x03, so changed 2 may skip, while 0, 1 or 3 fall through to
                // the trace calls.
                composer!!.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(309250784, changed, -1, "com.calvera.app.main.ui.screens.searchplus.ComposableSingletons\$SearchPlusScreenKt.lambda-3.<anonymous> (SearchPlusScreen.kt:525)")
            }
            // Only the trace events run on this path; no content is emitted between them.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

        override fun p(composer: Any?, changed: Any?): Any? {
            // The same casts as in the item lambdas apply; the result is always Unit.
            renderContent(composer as Composer?, (changed as Number).toInt())
            return Unit
        }
    }
}
