/*
 * Holds four prebuilt UI lambdas for the bookmarks sheet, each built once through f_2.b with its
 * own integer key and kept as a property of one object. lambda-2 draws a CenterAlignedTopAppBar
 * with a hardcoded title and passes lambda-1 as its second argument; lambda-1's body only makes
 * the w_2 calls. lambda-3 shows the close label. lambda-4 builds the empty-bookmarks view inside a
 * box scope, choosing the image, widths and offsets from the scope's c() and a() values. Every
 * lambda puts its content between a pair of w_2.L checks.
 */
package com.calvera.app.doc.bookmarks.bookmarks_sheet

import K.f_2
import a0.d_2
import a0.g_2
import androidx.compose.foundation.layout.A_2
import androidx.compose.foundation.layout.C0_2
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.i0_2
import androidx.compose.foundation.layout.t_2
import androidx.compose.foundation.layout.v_2
import androidx.compose.foundation.layout.y0_2
import androidx.compose.foundation.W_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.m_2
import androidx.compose.runtime.o2_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.e_2
import androidx.compose.ui.l_2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.y_2
import com.calvera.app.R
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import java.util.Objects
import m0.i_2
import app.ui.theme.AppColors

internal object BookmarksSheetSingletons {
    /**
     * Adds no content of its own, so passing it to CenterAlignedTopAppBar in lambda-2 adds nothing
     * beyond the w_2 calls.
     */
    val `lambda-1`: (m_2, Int) -> Unit = f_2.b(
        -329323139, false
    ) { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && composer.s()) {
            composer.z()
        } else {
            // Content opens with U and closes with T, each behind its own w_2.L check, so new
            // content belongs between the two.
            if (w_2.L()) {
                w_2.U(
                    -329323139,
                    changed,
                    -1,
                    "com.calvera.app.doc.bookmarks.bookmarks_sheet.ComposableSingletons\$BookmarksSheetKt.lambda-1.<anonymous> (BookmarksSheet.kt:89)"
                )
            }
            if (w_2.L()) {
                w_2.T()
            }
        }
    }

    val `lambda-2`: (m_2, Int) -> Unit = f_2.b(
        -1009454441, false
    ) { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && composer.s()) {
            composer.z()
        } else {
            if (w_2.L()) {
                w_2.U(
                    -1009454441,
                    changed,
                    -1,
                    "com.calvera.app.doc.bookmarks.bookmarks_sheet.ComposableSingletons\$BookmarksSheetKt.lambda-2.<anonymous> (BookmarksSheet.kt:86)"
                )
            }
            // Passes the fixed title text, lambda-1 and the pure white theme colour, with the
            // trailing 438 and 0 as fixed integer arguments.
            CenterAlignedTopAppBar(
                "Закладки",
                `lambda-1`,
                AppColors.pureWhite,
                composer,
                438,
                0
            )
            if (w_2.L()) {
                w_2.T()
            }
        }
    }

    /**
     * Receives a y0_2 scope it never reads and shows the fixed close label, leaving every other
     * TextKt.b argument at null, zero or false.
     */
    val `lambda-3`: (y0_2, m_2, Int) -> Unit = f_2.b(
        256231148, false
    ) { scope: y0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && composer.s()) {
            composer.z()
        } else {
            if (w_2.L()) {
                w_2.U(
                    256231148,
                    changed,
                    -1,
                    "com.calvera.app.doc.bookmarks.bookmarks_sheet.ComposableSingletons\$BookmarksSheetKt.lambda-3.<anonymous> (BookmarksSheet.kt:100)"
                )
            }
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
            if (w_2.L()) {
                w_2.T()
            }
        }
    }

    /**
     * Unlike the other lambdas, this one reads its box scope, so it first folds that scope into
     * the flag value i before deciding whether to skip.
     */
    val `lambda-4`: (t_2, m_2, Int) -> Unit = f_2.b(
        1461480044, false
    ) { boxScope: t_2, composer: m_2, i: Int ->
        var i = i
        // When both bits of mask 6 are clear, ORs in 4 if composer.S(boxScope) is true and 2
        // otherwise; a value already carrying either bit is left unchanged.
        if (i and 6 == 0) {
            i = i or if (composer.S(boxScope)) 4 else 2
        }
        // The body runs unless (i and 19) is exactly 18 and composer.s() is true: i = 18 can skip,
        // while i = 20 (with 4 set by the scope step) gives 16 and i = 19 gives 19, so both always
        // run.
        if (i and 19 != 18 || !composer.s()) {
            if (w_2.L()) {
                w_2.U(
                    1461480044,
                    i,
                    -1,
                    "com.calvera.app.doc.bookmarks.bookmarks_sheet.ComposableSingletons\$BookmarksSheetKt.lambda-4.<anonymous> (BookmarksSheet.kt:270)"
                )
            }
            // True when i_2.m returns zero or more for boxScope.c() against the 360 value; this
            // flag alone decides whether the image is shown and picks an offset of 28 instead of
            // 40.
            val isWidthAtLeast360Dp: Boolean = if (i_2.m(
                    boxScope.c(),
                    i_2.n(360f)
                ) >= 0
            ) true else false
            // Both checks must pass: i_2.m non-negative for c() against 600 and for a() against
            // 720. Example: 600 and 700 gives false, so both texts fall back to textOffset.
            val isLargeScreen: Boolean =
                if (i_2.m(boxScope.c(), i_2.n(600f)) >= 0 && i_2.m(
                        boxScope.a(),
                        i_2.n(720f)
                    ) >= 0
                ) true else false
            // Used by both texts when isLargeScreen is false: SizeKt.h on l_2.a, then i0_2.p with
            // 28 when isWidthAtLeast360Dp holds and 40 otherwise.
            val textOffset: l_2 = i0_2.p(
                SizeKt.h(l_2.a, 0.0f, 1, null),
                i_2.n((if (isWidthAtLeast360Dp) 28 else 40).toFloat()),
                0.0f,
                2,
                null
            )
            val modifier: l_2 = l_2.a
            // Only the outer node gets SizeKt.f; every child starts again from the plain modifier.
            val fillMaxSize: l_2 = SizeKt.f(modifier, 0.0f, 1, null)
            val verticalArrangement = androidx.compose.foundation.layout.e_2.a.h()
            val horizontalAlignment = e_2.a.g()
            // Inlined Column layout node
            val measurePolicy = v_2.a(verticalArrangement, horizontalAlignment, composer, 48)
            // The key hash, local map and materialized modifier are read before the node is opened
            // and are written to it below.
            val compositeKeyHash = androidx.compose.runtime.i_2.b(composer, 0).hashCode()
            val compositionLocalMap = composer.F()
            val materialize: l_2 = ComposedModifierKt.e(composer, fillMaxSize)
            val factory = ComposeUiNode.h
            val constructor = factory.a()
            // When composer.u() is null, androidx.compose.runtime.i_2.d() runs before any node
            // work.
            if (!Objects.nonNull(composer.u())) {
                androidx.compose.runtime.i_2.d()
            }
            composer.r()
            // Calls l with the constructor when composer.m() is true, otherwise H().
            if (composer.m()) {
                composer.l(constructor)
            } else {
                composer.H()
            }
            val composerImpl = o2_2.b(composer)
            o2_2.e(composerImpl, measurePolicy, factory.c())
            o2_2.e(composerImpl, compositionLocalMap, factory.e())
            val block = factory.b()
            // The hash goes through K and x only when composerImpl.m() is true or the stored f()
            // value differs from compositeKeyHash, so an unchanged hash is not written again.
            if (composerImpl.m() || !Objects.equals(
                    composerImpl.f(),
                    Integer.valueOf(compositeKeyHash)
                )
            ) {
                composerImpl.K(compositeKeyHash)
                composerImpl.x(compositeKeyHash, block)
            }
            o2_2.e(composerImpl, materialize, factory.d())
            val columnScope = A_2.a
            // First child: SizeKt.c at 0.1 on the plain modifier, placed ahead of the optional
            // image.
            C0_2.a(SizeKt.c(modifier, 0.1f), composer, 6)
            // T and J bracket the image branch, so both run whether isWidthAtLeast360Dp is true or
            // false.
            composer.T(-1503099345)
            if (isWidthAtLeast360Dp) {
                // Uses the bookmat_small_bottom_sheet drawable with empty_bookmarks as its second
                // argument, the same string the title shows.
                W_2.c(
                    d_2.c(
                        R.drawable.bookmat_small_bottom_sheet,
                        composer,
                        6
                    ), g_2.a(R.string.empty_bookmarks, composer, 6),
                    null,
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    0,
                    124
                )
            }
            composer.J()
            // A fixed 20 sits between the image and the title, and 12 between the title and the
            // description.
            C0_2.a(SizeKt.i(modifier, i_2.n(20f)), composer, 6)
            // On large screens the title gets SizeKt.v with 360 on the plain modifier and drops
            // textOffset entirely.
            val titleModifier: l_2 = if (isLargeScreen) SizeKt.v(
                modifier,
                i_2.n(360f)
            ) else textOffset
            // Only the title gets this weight; the description passes null in the same slot.
            val fontWeight = y_2.e.b()
            TextKt.b(
                g_2.a(R.string.empty_bookmarks, composer, 6),
                titleModifier,
                0L,
                0L,
                null,
                fontWeight,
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
                196608,
                0,
                131036
            )
            C0_2.a(SizeKt.i(modifier, i_2.n(12f)), composer, 6)
            val descriptionModifier: l_2 = if (isLargeScreen) SizeKt.v(
                modifier,
                i_2.n(360f)
            ) else textOffset
            TextKt.b(
                g_2.a(R.string.empty_bookmarks_description, composer, 6),
                descriptionModifier,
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
                131068
            )
            // Q is called after the last child, so any further children must go above it.
            composer.Q()
            if (w_2.L()) {
                w_2.T()
            }
        } else {
            // Reached only when (i and 19) == 18 and composer.s() is true; no content is produced.
            composer.z()
        }
    }
}
