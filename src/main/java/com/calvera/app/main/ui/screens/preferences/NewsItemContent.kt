/*
 * Builds one news row for a lazy list. It caches the click handler, then remembers the objects a
 * constraint layout needs (measurer, scope, remeasure flag, constraint set and content tracker)
 * and wires them into ConstraintMeasurePolicy, ToggleRemeasure, SemanticsApplier and
 * NewsRowLayoutContent. The policy and ToggleRemeasure get the same remeasureState and
 * constraintSet, and the policy and the row content share contentTracker. This sharing is how a
 * helper change during composition leads to a new measure. The divider is emitted after the
 * layout.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.lazy.g_2
import androidx.compose.material3.DividerKt
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.Y1_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.l_2
import androidx.compose.ui.layout.H_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.semantics.s_2
import androidx.compose.ui.semantics.x_2
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.v_2
import com.calvera.app.main.ui.navigation.Navigation
import m0.e_2
import K.f_2

/**
 * Lazy list item with a title, a description and a switch arranged in a constraint layout.
 * Clicking the row opens the channel notification settings for the news id.
 * A divider follows unless [dividerState] holds `true`.
 */
internal class NewsItemContent(
    private val navigation: Navigation,
    private val isNewsNotificationsAvailable: j2_2,
    private val dividerState: j2_2,
) : (g_2, m_2, Int) -> Unit {
    override fun invoke(
        item: g_2,
        composer: m_2,
        changed: Int,
    ) {
        // Pure bit test: with changed = 16, 16 and 17 gives 16, so the body is skipped only if
        // composer.s() is also true. With changed = 17 the result is 17, which is not 16, so the
        // body always runs.
        if ((changed and 17) != 16 || !composer.s()) {
            if (w_2.L()) {
                w_2.U(
                    1773029957,
                    changed,
                    -1,
                    "com.calvera.app.main.ui.screens.preferences.PreferencesScreen.<anonymous>.<" +
                        "anonymous>.<anonymous>.<anonymous>.<anonymous> (PreferencesScreen.kt:147)",
                )
            }
            // newsId is a String, and it is the same value later passed to
            // openChannelNotificationSettings by both the row click and the switch handler.
            val newsId = a0.g_2.a(2131886605, composer, 6)
            composer.T(-84493766)
            val clickInputsChanged = composer.k(navigation) or composer.S(newsId)
            var onClick = composer.f()
            // The lambda is rebuilt only when a change check on navigation or newsId is true, or
            // when the cached slot equals m_2.a.a(). Otherwise the earlier instance is reused, so
            // the clickable modifier gets the same onClick across passes with equal inputs.
            if (clickInputsChanged || onClick === m_2.a.a()) {
                onClick = { openNews(navigation, newsId) }
                composer.K(onClick)
            }
            composer.J()
            val clickableModifier = ClickableKt.h(l_2.a, false, null, null, null, onClick as () -> Unit, 15, null)

            composer.T(-1003410150)
            composer.T(212064437)
            composer.J()
            // density is read on every pass, but the measurer below is built only when its slot
            // equals m_2.a.a(). It therefore keeps the density from the pass that first created
            // it.
            val density = composer.A(CompositionLocalsKt.f()) as e_2
            var rememberedMeasurer = composer.f()
            if (rememberedMeasurer === m_2.a.a()) {
                rememberedMeasurer = v_2(density)
                composer.K(rememberedMeasurer)
            }
            val measurer = rememberedMeasurer as v_2
            var rememberedScope = composer.f()
            if (rememberedScope === m_2.a.a()) {
                rememberedScope = ConstraintLayoutScope()
                composer.K(rememberedScope)
            }
            val scope = rememberedScope as ConstraintLayoutScope
            var rememberedRemeasureState = composer.f()
            if (rememberedRemeasureState === m_2.a.a()) {
                // remeasureState starts as false, and ToggleRemeasure later flips it.
                rememberedRemeasureState = Y1_2.j(false, null, 2, null)
                composer.K(rememberedRemeasureState)
            }
            val remeasureState = rememberedRemeasureState as D0_2
            var rememberedConstraintSet = composer.f()
            if (rememberedConstraintSet === m_2.a.a()) {
                rememberedConstraintSet = ConstraintSetForInlineDsl(scope)
                composer.K(rememberedConstraintSet)
            }
            val constraintSet = rememberedConstraintSet as ConstraintSetForInlineDsl
            var rememberedContentTracker = composer.f()
            if (rememberedContentTracker === m_2.a.a()) {
                // contentTracker starts as Unit. NewsRowLayoutContent assigns it on every
                // composition, and ConstraintMeasurePolicy reads it while measuring.
                rememberedContentTracker = Y1_2.i(Unit, Y1_2.k())
                composer.K(rememberedContentTracker)
            }
            val contentTracker = rememberedContentTracker as D0_2

            // 257 is both checked here and passed as measureFlags, so a new policy is built when
            // either that check or the measurer check reports a change.
            val measurePolicyChanged = composer.k(measurer) or composer.h(257)
            var measurePolicy = composer.f()
            if (measurePolicyChanged || measurePolicy === m_2.a.a()) {
                measurePolicy = ConstraintMeasurePolicy(
                    contentTracker,
                    measurer,
                    constraintSet,
                    257,
                    remeasureState,
                )
                composer.K(measurePolicy)
            }
            val layoutMeasurePolicy = measurePolicy as H_2
            var onHelpersChanged = composer.f()
            // Created once with no input check. It keeps the first remeasureState and
            // constraintSet, which are themselves created once above.
            if (onHelpersChanged === m_2.a.a()) {
                onHelpersChanged = ToggleRemeasure(remeasureState, constraintSet)
                composer.K(onHelpersChanged)
            }
            val onHelpersChangedAction = onHelpersChanged as () -> Unit
            val measurerChanged = composer.k(measurer)
            var semanticsApplier = composer.f()
            // Keyed only on the measurer, so it always forwards the measurer the current policy
            // uses.
            if (measurerChanged || semanticsApplier === m_2.a.a()) {
                semanticsApplier = SemanticsApplier(measurer)
                composer.K(semanticsApplier)
            }
            // The modifier chain puts the click handling first and the semantics block on top of
            // it. The content and the measure policy receive the same scope, tracker and measurer
            // objects remembered above.
            LayoutKt.a(
                s_2.d(clickableModifier, false, semanticsApplier as (x_2) -> Unit, 1, null),
                f_2.d(
                    1200550679,
                    true,
                    NewsRowLayoutContent(
                        contentTracker = contentTracker,
                        scope = scope,
                        onHelpersChanged = onHelpersChangedAction,
                        navigation = navigation,
                        newsId = newsId,
                        isNewsNotificationsAvailableDelegate = isNewsNotificationsAvailable,
                    ),
                    composer,
                    54,
                ),
                layoutMeasurePolicy,
                composer,
                48,
                0,
            )
            composer.J()
            // The check is != true rather than == false, so a null or false value in dividerState
            // draws the divider and only true hides it.
            if (dividerState.value != true) {
                DividerKt.a(null, 0.0f, 0L, composer, 0, 7)
            }
            if (w_2.L()) {
                w_2.T()
            }
        } else {
            // When the skip test above passes, nothing is composed and no cached value is touched.
            composer.z()
        }
    }

    companion object {
        /**
         * Shared by the row's click handler. NewsToggleHandler makes the same navigator call when
         * notifications are unavailable.
         */
        private fun openNews(navigation: Navigation, newsId: String) {
            navigation.settingsNavigator.openChannelNotificationSettings(newsId)
        }
    }
}
