/*
 * Composes the three children of one news row (headline text, description text and a switch)
 * inside a constraint layout scope. Each child is tied to a reference taken from the scope and to
 * a cached constraint block. Before emitting children it writes contentTracker and records
 * scope.c() ahead of calling scope.d(). Afterwards, if scope.c() differs, it hands
 * onHelpersChanged to b0_2.i; NewsItemContent supplies a ToggleRemeasure as that callback. The
 * switch takes its checked value from the passed state delegate, and its handler is cached per
 * navigation and newsId.
 */
package com.calvera.app.main.ui.screens.preferences

import a0.g_2
import androidx.compose.foundation.layout.i0_2
import androidx.compose.material3.I_2
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.b0_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.l_2
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.e_2
import com.calvera.app.main.ui.navigation.Navigation
import m0.i_2

class NewsRowLayoutContent(
    private val contentTracker: D0_2,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val navigation: Navigation,
    private val newsId: String,
    private val isNewsNotificationsAvailableDelegate: j2_2,
) : (m_2, Int) -> Unit {
    override fun invoke(
        composer: m_2,
        changed: Int,
    ) {
        if ((changed and 3) != 2 || !composer.s()) {
            if (w_2.L()) {
                w_2.U(
                    1200550679,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)",
                )
            }
            // ConstraintMeasurePolicy reads this same holder while measuring, so writing it on
            // every pass ties measuring to recomposition of this content.
            contentTracker.value = Unit
            // The value is captured before scope.d() and compared again after all three children
            // are emitted, which is what detects a change made during this pass.
            val previousHelpersHash = scope.c()
            scope.d()
            composer.T(-1398470321)
            // The order of references matters: the first goes to the headline, the second to the
            // description and the third to the switch.
            val refs = scope.g()
            val titleRef = refs.a()
            val subtitleRef = refs.b()
            val switchRef = refs.c()
            val headlineText = g_2.a(2131886629, composer, 6)
            val titleTextStyle = I_2.a.c(composer, I_2.b).c()
            val titleColor = v2.a_2.v()

            composer.T(2033109938)
            var titleConstraints = composer.f()
            // TitleConstraintSet takes no inputs, so it is stored once and never rebuilt.
            if (titleConstraints === m_2.a.a()) {
                titleConstraints = TitleConstraintSet
                composer.K(titleConstraints)
            }
            composer.J()
            TextKt.b(
                headlineText,
                i0_2.r(
                    scope.e(l_2.a, titleRef, titleConstraints as (e_2) -> Unit),
                    i_2.n(16f),
                    i_2.n(16f),
                    0.0f,
                    0.0f,
                    12,
                    null,
                ),
                titleColor,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                titleTextStyle,
                composer,
                384,
                0,
                65528,
            )

            val descriptionText = g_2.a(2131886628, composer, 6)
            val descriptionTextStyle = I_2.a.c(composer, I_2.b).d()
            val descriptionColor = a0.a_2.a(2131034279, composer, 6)

            composer.T(2033134434)
            val subtitleRefsChanged = composer.S(titleRef) or composer.S(switchRef)
            var subtitleConstraints = composer.f()
            // The description's constraints depend on both the title and switch references, so a
            // change to either one rebuilds the block.
            if (subtitleRefsChanged || subtitleConstraints === m_2.a.a()) {
                subtitleConstraints = SubtitleConstraintSet(titleRef, switchRef)
                composer.K(subtitleConstraints)
            }
            composer.J()
            TextKt.b(
                descriptionText,
                i0_2.r(
                    scope.e(l_2.a, subtitleRef, subtitleConstraints as (e_2) -> Unit),
                    i_2.n(16f),
                    0.0f,
                    0.0f,
                    i_2.n(16f),
                    6,
                    null,
                ),
                descriptionColor,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                descriptionTextStyle,
                composer,
                0,
                0,
                65528,
            )

            // The cast throws if the delegate holds null or a non-Boolean. The divider check in
            // NewsItemContent, by contrast, tolerates null.
            val checked = isNewsNotificationsAvailableDelegate.value as Boolean
            composer.T(2033152857)
            val toggleInputsChanged = composer.k(navigation) or composer.S(newsId)
            var onCheckedChange = composer.f()
            // HelpToggleAction is rebuilt only when navigation or newsId changes, matching the
            // keys of the row's click handler.
            if (toggleInputsChanged || onCheckedChange === m_2.a.a()) {
                onCheckedChange = HelpToggleAction(navigation, newsId)
                composer.K(onCheckedChange)
            }
            composer.J()
            composer.T(2033158445)
            val switchRefChanged = composer.S(titleRef)
            var switchConstraints = composer.f()
            // The switch's constraints depend only on the title reference, so changes to the other
            // references leave this block cached.
            if (switchRefChanged || switchConstraints === m_2.a.a()) {
                switchConstraints = SwitchConstraintSet(titleRef)
                composer.K(switchConstraints)
            }
            composer.J()
            SwitchKt.a(
                checked,
                onCheckedChange as (Boolean) -> Unit,
                i0_2.r(
                    scope.e(l_2.a, switchRef, switchConstraints as (e_2) -> Unit),
                    i_2.n(16f),
                    0.0f,
                    i_2.n(16f),
                    0.0f,
                    10,
                    null,
                ),
                null,
                false,
                null,
                null,
                composer,
                0,
                120,
            )

            // This closes the group opened by composer.T(-1398470321). Each of the five composer.T
            // calls in this method has one composer.J after it.
            composer.J()
            // Helpers changed during composition: ask for another measure pass.
            if (scope.c() != previousHelpersHash) {
                // If the value did not change, no callback is passed along in this pass and no
                // extra measure is requested.
                b0_2.i(onHelpersChanged, composer, 6)
            }
            if (w_2.L()) {
                w_2.T()
            }
        } else {
            // When the skip test passes, the scope is left as it is and the helper comparison does
            // not run.
            composer.z()
        }
    }
}
