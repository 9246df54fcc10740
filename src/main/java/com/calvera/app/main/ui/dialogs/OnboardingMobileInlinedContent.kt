/*
 * Draws one onboarding page inside a ConstraintLayoutScope: an image, a title and a description,
 * each bound to a reference from scope.g() through a cached constraint object. Before building, it
 * writes contentTracker, which OnboardingMobileMeasurePolicy reads while measuring.
 * TitleConstraints is keyed on imageRef and DescConstraints on titleRef, so each element hangs off
 * the one before it. If scope.c() differs after building from its earlier value, onHelpersChanged
 * (the OnboardingMobileRemeasureAction from the page content) is handed to b0_2.i.
 */
package com.calvera.app.main.ui.dialogs

import W5.p_2
import androidx.compose.foundation.layout.i0_2
import androidx.compose.material3.I_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.b0_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.l_2
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlin.jvm.internal.Lambda
import m0.i_2
import app.ui.theme.AppColors
import app.ui.theme.TypographyKt

@Suppress("FunctionName", "unused")
class OnboardingMobileInlinedContent(private val contentTracker: D0_2<Unit>, private val scope: ConstraintLayoutScope, private val onHelpersChanged: W5.a_2, private val images: List<*>, private val page: Int, private val introTitles: List<*>, private val introDescs: List<*>) : Lambda<Unit>(2), p_2 {
    override fun p(o: Any?, o1: Any?): Any? {
        content(o as m_2, (o1 as Number).toInt())
        return Unit
    }

    fun content(composer: m_2, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and composer.s() is
        // true, in which case composer.z() runs. For example, changed = 6 gives 6 and 3 = 2, so
        // composer.s() decides; changed = 1 gives 1, so the body always runs.
        if ((changed and 3) != 2 || !composer.s()) {
            if (w_2.L()) {
                w_2.U(1200550679, changed, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)")
            }
            contentTracker.setValue(Unit)
            // Taken before scope.d() and the element calls, then compared with scope.c() again
            // after them.
            val helpersHashCode = scope.c()
            scope.d()
            val constraintLayoutScope = scope
            composer.T(-945311480)
            val refs = constraintLayoutScope.g()
            val imageRef = refs.a()
            val titleRef = refs.b()
            val descRef = refs.c()
            // page indexes all three lists. A page beyond any list's size throws
            // IndexOutOfBoundsException, and a non-Number element throws ClassCastException.
            val content = a0.d_2.c((images[page] as Number).toInt(), composer, 0)
            val description = a0.g_2.a((introTitles[page] as Number).toInt(), composer, 0)
            val modifier = l_2.a
            composer.T(1909175775)
            // ImageConstraints has no key, so it is stored only when composer.f() returns
            // m_2.a.a() and is reused otherwise.
            var imageConstraints = composer.f()
            val companion = m_2.a
            if (imageConstraints === companion.a()) {
                imageConstraints = ImageConstraints
                composer.K(imageConstraints)
            }
            composer.J()
            androidx.compose.foundation.W_2.c(content, description, constraintLayoutScope.e(modifier, imageRef, imageConstraints as W5.l_2), null, null, 0.0f, null, composer, 0, 120)
            val title = a0.g_2.a((introTitles[page] as Number).toInt(), composer, 0)
            val onboardingTitleTextStyle = TypographyKt.getOnboardingTitleTextStyle(composer, 0)
            val black = AppColors.getBlack()
            val verticalPadding = i_2.n(16f)
            val modifier2 = i0_2.o(modifier, i_2.n(32f), verticalPadding)
            composer.T(1909196277)
            // A new TitleConstraints is built when composer.S(imageRef) is true or the slot holds
            // m_2.a.a(), which keeps it tied to the current imageRef.
            val changedInstance = composer.S(imageRef)
            var titleConstraints = composer.f()
            if (changedInstance || titleConstraints === companion.a()) {
                titleConstraints = TitleConstraints(imageRef)
                composer.K(titleConstraints)
            }
            composer.J()
            val constrainedModifier = constraintLayoutScope.e(modifier2, titleRef, titleConstraints as W5.l_2)
            TextKt.b(title, constrainedModifier, black, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, onboardingTitleTextStyle, composer, 384, 0, 65528)
            val desc = a0.g_2.a((introDescs[page] as Number).toInt(), composer, 0)
            val descTextStyle = I_2.a.c(composer, I_2.b).c()
            val black2 = AppColors.getBlack()
            val constrainedModifier2 = i0_2.r(modifier, i_2.n(32f), 0.0f, i_2.n(32f), i_2.n(24f), 2, null)
            composer.T(1909218933)
            val changedInstance2 = composer.S(titleRef)
            var descConstraints = composer.f()
            if (changedInstance2 || descConstraints === companion.a()) {
                descConstraints = DescConstraints(titleRef)
                composer.K(descConstraints)
            }
            composer.J()
            TextKt.b(desc, constraintLayoutScope.e(constrainedModifier2, descRef, descConstraints as W5.l_2), black2, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, descTextStyle, composer, 384, 0, 65528)
            composer.J()
            if (scope.c() != helpersHashCode) {
                b0_2.i(onHelpersChanged, composer, 6)
            }
            if (w_2.L()) {
                w_2.T()
            }
        } else {
            composer.z()
        }
    }
}
