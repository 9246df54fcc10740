/*
 * Holds two lambdas of the same shape, each built once by f_2.b with a fixed integer key and
 * false; they differ only in that key and their trace label.
 */
package com.calvera.app.banners.presentation.ui

import K.f_2
import androidx.compose.runtime.m_2
import androidx.compose.ui.l_2

object BannerComposables {

    /**
     * The body runs unless (changed and 17) equals 16 and composer.s() is true, in which case
     * composer.z() runs instead; changed 16 masks to 16 and depends on composer.s(), while changed
     * 17 masks to 17 and always takes the body.
     */
    @Suppress("EMPTY_BLOCK_STRUCTURE_WARNING")
    val lambda1: Function3<l_2, m_2, Int, Unit> =
        f_2.b(937035982, false) { _: l_2, composer: m_2, changed: Int ->
            if (((changed and 17) != 16 || !composer.s())) {
                // U receives the same key passed to f_2.b and is paired below with T under the
                // same w_2.L() check.
                if (androidx.compose.runtime.w_2.L()) {
                    androidx.compose.runtime.w_2.U(
                        937035982,
                        changed,
                        -1,
                        "com.calvera.app.banners.presentation.ui.ComposableSingletons\$BannerKt.lambda-1.<anonymous> (Banner.kt:91)"
                    )
                }
                if (androidx.compose.runtime.w_2.L()) {
                    androidx.compose.runtime.w_2.T()
                }
            } else {
                composer.z()
            }
        }

    /**
     * Same structure as lambda1, with key 316714025 and its own trace label.
     */
    @Suppress("EMPTY_BLOCK_STRUCTURE_WARNING")
    val lambda2: Function3<l_2, m_2, Int, Unit> =
        f_2.b(316714025, false) { _: l_2, composer: m_2, changed: Int ->
            if (((changed and 17) != 16 || !composer.s())) {
                if (androidx.compose.runtime.w_2.L()) {
                    androidx.compose.runtime.w_2.U(
                        316714025,
                        changed,
                        -1,
                        "com.calvera.app.banners.presentation.ui.ComposableSingletons\$BannerKt.lambda-2.<anonymous> (Banner.kt:123)"
                    )
                }
                if (androidx.compose.runtime.w_2.L()) {
                    androidx.compose.runtime.w_2.T()
                }
            } else {
                composer.z()
            }
        }
}
