/*
 * Composes the children of a constraint layout: a divider, an icon chosen by expanded, and a
 * second divider, each placed through constraintLayoutScope.e with a constraints lambda. Before
 * the children it sets contentTracker to Unit, records scope.c() and calls scope.d(). Afterwards
 * it compares scope.c() again and, on a difference, passes onHelpersChanged to b0_2.i. Constraints
 * that capture a reference are remembered and rebuilt when that reference changes.
 */
package com.calvera.app.main.ui.screens.searchplus

import a0.d_2
import androidx.compose.foundation.W_2
import androidx.compose.material3.DividerKt
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.b0_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.graphics.p0_2
import androidx.compose.ui.l_2
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.e_2
import m0.i_2
import t.g_2

/*
 * Content of the "See also" constraint layout: a divider, the expand/collapse icon and a second divider.
 * Reports changed helpers when the scope's helper hash differs after the content was described.
 */
class DrawContentBlock(
    private val contentTracker: D0_2,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val expanded: Boolean
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        drawContent(composer, changed)
    }

    fun drawContent(composer: m_2, changed: Int) {
        // With mask 3, the result 2 means bit 1 is set and bit 0 is clear; together with
        // composer.s() this skips the whole body through composer.z().
        if ((changed and 3) == 2 && composer.s()) {
            composer.z()
            return
        }
        if (w_2.L()) {
            w_2.U(1200550679, changed, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)")
        }
        contentTracker.setValue(Unit)
        // The hash is taken before scope.d() and before any child is described, so the check at
        // the end sees changes made while describing them.
        val helpersHashCode = scope.c()
        scope.d()
        val constraintLayoutScope = scope
        composer.T(-1279086187)
        // topRef places the first divider, constrainStart the icon and bottomRef the second
        // divider. Each divider's constraints capture the other divider's reference.
        val refs = constraintLayoutScope.g()
        val topRef = refs.a()
        val constrainStart = refs.b()
        val bottomRef = refs.c()
        val dividerThickness = i_2.n(1f)
        val dividerColor = p0_2.l(p0_2.b.a(), 0.12f, 0.0f, 0.0f, 0.0f, 14, null)
        val modifier = l_2.a
        composer.T(-1288179806)
        val bottomRefChanged = composer.S(bottomRef)
        var topDividerConstraints = composer.f()
        // Keyed on bottomRef, so a new reference yields new constraints instead of a lambda
        // holding the old one.
        if (bottomRefChanged || topDividerConstraints == m_2.a.a()) {
            topDividerConstraints = SeeAlsoTitleConstraints(bottomRef)
            composer.K(topDividerConstraints)
        }
        composer.J()
        DividerKt.a(constraintLayoutScope.e(modifier, topRef, topDividerConstraints as (e_2) -> Unit), dividerThickness, dividerColor, composer, 432, 0)
        // expanded selects both the drawable id and the matching content description, so the icon
        // and its spoken label stay in step.
        val painterResource = d_2.c(if (expanded) 2131165717 else 2131165714, composer, 0)
        val contentDescription = if (expanded) "Свернуть список Смотреть также" else "Развернуть список Смотреть также"
        val cornerRadius = i_2.n(10f)
        val clippedModifier = androidx.compose.ui.draw.d_2.a(modifier, g_2.e(0.0f, 0.0f, i_2.n(10f), cornerRadius, 3, null))
        composer.T(-1288147081)
        var iconConstraints = composer.f()
        // SeeAlsoEndConstraints captures nothing, so it is stored once and never rebuilt.
        if (iconConstraints == m_2.a.a()) {
            iconConstraints = SeeAlsoEndConstraints
            composer.K(iconConstraints)
        }
        composer.J()
        W_2.c(painterResource, contentDescription, constraintLayoutScope.e(clippedModifier, constrainStart, iconConstraints as (e_2) -> Unit), null, null, 0.0f, null, composer, 0, 120)
        val bottomDividerThickness = i_2.n(1f)
        val bottomDividerColor = p0_2.l(p0_2.b.a(), 0.12f, 0.0f, 0.0f, 0.0f, 14, null)
        composer.T(-1288130498)
        val topRefChanged = composer.S(topRef)
        var bottomDividerConstraints = composer.f()
        // Keyed on topRef, for the same reason as the first divider's constraints.
        if (topRefChanged || bottomDividerConstraints == m_2.a.a()) {
            bottomDividerConstraints = SeeAlsoStartConstraints(topRef)
            composer.K(bottomDividerConstraints)
        }
        composer.J()
        DividerKt.a(constraintLayoutScope.e(modifier, bottomRef, bottomDividerConstraints as (e_2) -> Unit), bottomDividerThickness, bottomDividerColor, composer, 432, 0)
        // This closes the group opened with -1279086187; each inner group was closed right after
        // its remember step.
        composer.J()
        if (scope.c() != helpersHashCode) {
            b0_2.i(onHelpersChanged, composer, 6)
        }
        if (w_2.L()) {
            w_2.T()
        }
    }
}
