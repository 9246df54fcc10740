/*
 * Builds the refine screen's callbacks and hands them, with the constructor's state and lists, to
 * RefineScreenContent. Five view-model method references are each read back with composer.f(),
 * stored with composer.K(), and rebuilt only when the model is reported changed. Each reference is
 * then joined with a Navigation target read from NavigationRouter.navigationState through
 * chainNullable or passResultTo. A reset callback is stored once and passes resetTarget to
 * markReset. The w_2.U and w_2.T calls bracket the work only when w_2.L() is true.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.compose.foundation.layout.l0_2
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.snapshots.F_2
import androidx.compose.runtime.w_2
import androidx.paging.compose.LazyPagingItems

import app.search.SearchItem

import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.navigation.NavigationRouter
import com.calvera.app.main.ui.tools.chainNullable
import com.calvera.app.main.ui.tools.passResultTo
import com.calvera.onlinex.model.Action

class RefineScreenComposable(
    private val model: RefineScreenViewModel,
    private val paddingValues: l0_2,
    private val fullWidth: Boolean,
    private val listState: F_2,
    private val onBack: (Any?, Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val onClear: () -> Unit,
    private val items: LazyPagingItems<*>,
    private val refineState: j2_2,
    private val resetTarget: D0_2
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        RefineContent(changed, composer)
    }

    private fun RefineContent(changed: Int, composer: m_2) {
        // When the low two bits of changed equal 2 and composer.s() is true, the body ends after
        // composer.z(), with no callback rebuilt and RefineScreenContent not called; for example,
        // changed = 6 (binary 110) has low bits 10 and qualifies.
        if ((changed and 3) == 2 && composer.s()) {
            composer.z()
            return
        }
        // This call is paired with the w_2.T call at the end, and the early return above sits
        // before it, so neither call runs on that path.
        if (w_2.L()) {
            w_2.U(
                -1139985986,
                changed,
                -1,
                "com.calvera.app.main.ui.screens.refine.RefineScreen.<anonymous>.<anonymous> (RefineScreen.kt:169)"
            )
        }
        val state = getRefineState(refineState)
        val model = model
        // Every T call below is closed by a J call before the next T, and the five blocks use
        // different integer keys so that each cached reference stays separate.
        composer.T(1212168266)
        val modelChanged = composer.k(model)
        var cachedItemAction: Any? = composer.f()
        // A fresh reference to getSearchItemAction is built and stored when k(model) reports true
        // or f() returned m_2.a.a(); otherwise the stored one is reused.
        if (modelChanged || cachedItemAction == m_2.a.a()) {
            val itemActionRef = model::getSearchItemAction
            composer.K(itemActionRef)
            cachedItemAction = itemActionRef
        }
        // The cast checks only that the value is a one-argument function; its argument and result
        // types are not verified at run time.
        val searchItemAction = cachedItemAction as (SearchItem) -> Action
        composer.J()
        // The cast throws ClassCastException if navigationState does not provide a Navigation; the
        // same lookup is repeated for each callback below.
        val navigation = composer.A(NavigationRouter.navigationState) as Navigation
        val onSearchItemClick = chainNullable(searchItemAction, navigation.navByAction)
        // The query reference is bound to the object returned by a second getRefineState call, not
        // to state.
        val queryRef = getRefineState(refineState)::query
        val queryNavigation = (composer.A(NavigationRouter.navigationState) as Navigation).pushRefineQuery
        val onRepeatQuery = passResultTo(queryRef, queryNavigation)
        val model2 = model
        composer.T(1212174727)
        val model2Changed = composer.k(model2)
        var cachedClear: Any? = composer.f()
        if (model2Changed || cachedClear == m_2.a.a()) {
            val clearRef = model2::clearAndGetQuery
            composer.K(clearRef)
            cachedClear = clearRef
        }
        val clearAndGetQuery = cachedClear as () -> String
        composer.J()
        val pushRefineQuery = (composer.A(NavigationRouter.navigationState) as Navigation).pushRefineQuery
        // It is built with passResultTo on the same pushRefineQuery target as onRepeatQuery, but
        // with clearAndGetQuery as its source.
        val onClearAndSearch = passResultTo(clearAndGetQuery, pushRefineQuery)
        val model3 = model
        composer.T(1212181837)
        val model3Changed = composer.k(model3)
        var cachedEdition: Any? = composer.f()
        if (model3Changed || cachedEdition == m_2.a.a()) {
            val editionRef = model3::getActualEditionAction
            composer.K(editionRef)
            cachedEdition = editionRef
        }
        val actualEditionAction = cachedEdition as () -> Action
        composer.J()
        val navByAction = (composer.A(NavigationRouter.navigationState) as Navigation).navByAction
        // onActualEdition, onSearchEverywhere and onCancelAutocorrection each pair a no-argument
        // model method returning Action with navByAction through passResultTo.
        val onActualEdition = passResultTo(actualEditionAction, navByAction)
        val model4 = model
        composer.T(1212185520)
        val model4Changed = composer.k(model4)
        var cachedEverywhere: Any? = composer.f()
        if (model4Changed || cachedEverywhere == m_2.a.a()) {
            val everywhereRef = model4::getSearchEverywhereAction
            composer.K(everywhereRef)
            cachedEverywhere = everywhereRef
        }
        val searchEverywhereAction = cachedEverywhere as () -> Action
        composer.J()
        val navByAction2 = (composer.A(NavigationRouter.navigationState) as Navigation).navByAction
        val onSearchEverywhere = passResultTo(searchEverywhereAction, navByAction2)
        val model5 = model
        composer.T(1212189259)
        val model5Changed = composer.k(model5)
        var cachedAutocorrection: Any? = composer.f()
        if (model5Changed || cachedAutocorrection == m_2.a.a()) {
            val autocorrectionRef = model5::cancelAutocorrection
            composer.K(autocorrectionRef)
            cachedAutocorrection = autocorrectionRef
        }
        val cancelAutocorrection = cachedAutocorrection as () -> Action
        composer.J()
        val navByAction3 = (composer.A(NavigationRouter.navigationState) as Navigation).navByAction
        val onCancelAutocorrection = passResultTo(cancelAutocorrection, navByAction3)
        val isFullWidth = fullWidth
        val resetFlag = this.resetTarget
        composer.T(1212178157)
        var cachedReset = composer.f()
        // Unlike the five blocks above, this check has no key comparison, so the lambda built on
        // the first pass keeps capturing the resetTarget seen then and is reused on every later
        // pass.
        if (cachedReset == m_2.a.a()) {
            cachedReset = {
                resetState(resetFlag)
            }
            composer.K(cachedReset)
        }
        val onReset = cachedReset as () -> Unit
        composer.J()
        // The arguments are positional and must follow RefineScreenContent's parameter order;
        // onBack and onSelect are forwarded as given and are not cached.
        RefineScreenContent(
            paddingValues,
            isFullWidth,
            state,
            listState,
            onBack,
            onSelect,
            onSearchItemClick,
            onRepeatQuery,
            onClearAndSearch,
            onReset,
            onClear,
            onActualEdition,
            onCancelAutocorrection,
            onSearchEverywhere,
            items,
            composer,
            805309440,
            (LazyPagingItems.f shl 12)
        )
        if (w_2.L()) {
            w_2.T()
        }
    }

    /**
     * It always passes true to markReset; nothing in this class passes false.
     */
    private fun resetState(flag: D0_2) {
        markReset(flag, true)
    }
}
