/*
 * Composes one pager page by wiring a cached measurer, ConstraintLayoutScope, remeasure flag,
 * ConstraintSetForInlineDsl and contentTracker into three collaborators.
 * OnboardingMobileMeasurePolicy gets the tracker, measurer, set and flag, and
 * OnboardingMobileRemeasureAction gets the flag and set. OnboardingMobileInlinedContent gets the
 * tracker, the scope, that action and the page lists. LayoutKt.a then joins the semantics-wrapped
 * modifier, the content lambda and the policy.
 */
package com.calvera.app.main.ui.dialogs

import W5.r_2
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.O_2
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.Y1_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.l_2
import androidx.compose.ui.layout.H_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.semantics.s_2
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.v_2
import app.ui.theme.AppColors

@Suppress("unused", "UNCHECKED_CAST")
internal class OnboardingMobilePageContent(private val images: List<*>, private val titles: List<*>, private val descs: List<*>) : r_2 {
    override fun m(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        content(o as O_2, (o1 as Number).toInt(), o2 as m_2, (o3 as Number).toInt())
        return Unit
    }

    fun content(pagerScope: O_2, page: Int, composer: m_2, changed: Int) {
        if (w_2.L()) {
            w_2.U(1611641891, changed, -1, "com.calvera.app.main.ui.dialogs.OnboardingMobile.<anonymous>.<anonymous> (Onboarding.kt:137)")
        }
        val modifier = SizeKt.f(BackgroundKt.d(l_2.a, AppColors.getPaleLavender(), null, 2, null), 0.0f, 1, null)
        val imageList = images
        val titleList = titles
        val descList = descs
        composer.T(-1003410150)
        composer.T(212064437)
        composer.J()
        // The measurer below is built only when its slot holds m_2.a.a(), so only the density read
        // at that point reaches v_2.
        val density = composer.A(CompositionLocalsKt.f()) as m0.e_2
        var rememberedMeasurer = composer.f()
        val companion = m_2.a
        // Each cached value is created only when composer.f() returns m_2.a.a(). Unlike the policy
        // and semantics lambda below, the measurer, scope, flag, set and tracker have no other
        // rebuild condition.
        if (rememberedMeasurer === companion.a()) {
            rememberedMeasurer = v_2(density)
            composer.K(rememberedMeasurer)
        }
        val measurer = rememberedMeasurer as v_2
        var rememberedScope = composer.f()
        if (rememberedScope === companion.a()) {
            rememberedScope = ConstraintLayoutScope()
            composer.K(rememberedScope)
        }
        val scope = rememberedScope as ConstraintLayoutScope
        var rememberedRemeasureState = composer.f()
        if (rememberedRemeasureState === companion.a()) {
            // The flag starts false, and OnboardingMobileRemeasureAction inverts it each time it
            // runs.
            rememberedRemeasureState = Y1_2.j(false, null, 2, null)
            composer.K(rememberedRemeasureState)
        }
        val remeasureRequesterState = rememberedRemeasureState as D0_2<Boolean>
        var rememberedConstraintSet = composer.f()
        if (rememberedConstraintSet === companion.a()) {
            rememberedConstraintSet = ConstraintSetForInlineDsl(scope)
            composer.K(rememberedConstraintSet)
        }
        val constraintSet = rememberedConstraintSet as ConstraintSetForInlineDsl
        var rememberedContentTracker = composer.f()
        if (rememberedContentTracker === companion.a()) {
            rememberedContentTracker = Y1_2.i(Unit, Y1_2.k())
            composer.K(rememberedContentTracker)
        }
        val contentTracker = rememberedContentTracker as D0_2<Unit>
        // 257 is the same value passed as optimizationLevel. The policy is rebuilt if
        // composer.k(measurer) or composer.h(257) reports true, or if the slot holds m_2.a.a().
        val changedInstance = composer.k(measurer) or composer.h(257)
        var rememberedPolicy = composer.f()
        if (changedInstance || rememberedPolicy === companion.a()) {
            rememberedPolicy = OnboardingMobileMeasurePolicy(contentTracker, measurer, constraintSet, 257, remeasureRequesterState)
            composer.K(rememberedPolicy)
        }
        val measurePolicy = rememberedPolicy as H_2
        var rememberedRemeasureAction = composer.f()
        if (rememberedRemeasureAction === companion.a()) {
            // Created once. onHelpersChanged is this object, and the inlined content invokes it
            // when scope.c() changes during a pass.
            rememberedRemeasureAction = OnboardingMobileRemeasureAction(remeasureRequesterState, constraintSet)
            composer.K(rememberedRemeasureAction)
        }
        val onHelpersChanged = rememberedRemeasureAction as W5.a_2
        val measurerChanged = composer.k(measurer)
        var rememberedSemantics = composer.f()
        if (measurerChanged || rememberedSemantics === companion.a()) {
            rememberedSemantics = OnboardingMobileSemanticsLambda(measurer)
            composer.K(rememberedSemantics)
        }
        // The key 1200550679 given to K.f_2.d matches the one that OnboardingMobileInlinedContent
        // passes to w_2.U.
        LayoutKt.a(s_2.d(modifier, false, rememberedSemantics as W5.l_2, 1, null), K.f_2.d(1200550679, true, OnboardingMobileInlinedContent(contentTracker, scope, onHelpersChanged, imageList, page, titleList, descList), composer, 54), measurePolicy, composer, 48, 0)
        // Matches composer.T(-1003410150); T(212064437) was already closed by the J() right after
        // it.
        composer.J()
        if (w_2.L()) {
            w_2.T()
        }
    }
}
