/*
 * Builds the search results body by reading the current SearchState and preparing four callbacks,
 * then handing them to SearchScreenKt.SearchList together with the captured padding, mode, scroll
 * state, tree callbacks and paging items. Item actions chain viewModel.getSearchItemAction into
 * getNavByAction(), and refinement passes a query supplier to getPushRefineQuery(). The search
 * action feeds viewModel.getActualEditionAction into getNavByAction(), and the dialog callback
 * makes dialogState visible. Each callback is rebuilt only when composer.k(viewModel) reports true
 * or the value read by composer.f() equals m_2.a.a(); otherwise the stored instance is reused.
 */
package com.calvera.app.main.ui.screens.search

import S2.SearchItem
import S2.SearchTree
import androidx.compose.foundation.layout.l0_2
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.snapshots.F_2
import androidx.compose.runtime.w_2
import androidx.paging.compose.LazyPagingItems
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.navigation.NavigationRouter
import com.calvera.app.main.ui.tools.ResultCallbacksKt
import com.calvera.onlinex.model.Action
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

class SearchScreenContent(
	private val viewModel: SearchScreenViewModel,
	private val paddingValues: l0_2,
	private val searchMode: Boolean,
	private val scrollState: F_2,
	private val itemsCallback: (SearchTree.Node, Boolean) -> Unit,
	private val onNodeSelected: (SearchTree.Node) -> Unit,
	private val onDismiss: () -> Unit,
	private val pagingItems: LazyPagingItems<SearchItem>,
	private val searchStateHolder: j2_2<SearchState>,
	private val dialogState: D0_2,
) : Function2<m_2, Int, Unit> {

	@Suppress("UNCHECKED_CAST")
	override fun invoke(composer: m_2, changed: Int): Unit {
		if (changed and 0x3 == 0x2 && composer.s()) {
			composer.z()
			return
		}
		if (w_2.L()) {
			w_2.U(-1414611800, changed, -1, "com.calvera.app.main.ui.screens.search.SearchScreen.<anonymous>.<anonymous> (SearchScreen.kt:169)")
		}
		// The state is read from the holder on every invocation rather than captured, so
		// SearchList always gets the value current at that moment.
		val searchState = SearchScreenKt.getSearchState(searchStateHolder)
		// Function references and lambdas are cached in the composition
		composer.T(947889482)
		val viewModelChanged = composer.k(viewModel)
		var searchItemAction = composer.f()
		// The reference is bound to this viewModel instance. Rebuilding it when
		// composer.k(viewModel) is true keeps a replaced view model from being called through an
		// older reference.
		if (viewModelChanged || searchItemAction === m_2.a.a()) {
			searchItemAction = viewModel::getSearchItemAction
			composer.K(searchItemAction)
		}
		composer.J()
		// chainNullable combines the SearchItem-to-Action reference with getNavByAction() from the
		// Navigation obtained through composer.A(NavigationRouter.getNavigationState()).
		val itemAction =
			ResultCallbacksKt.chainNullable(
				searchItemAction as KFunction1<SearchItem, Action>,
				(composer.A(NavigationRouter.getNavigationState()) as Navigation).getNavByAction(),
			)
		composer.T(947892729)
		var refineQuery = composer.f()
		// This supplier captures nothing, so only the m_2.a.a() check recreates it. passResultTo
		// then forwards its result to getPushRefineQuery().
		if (refineQuery === m_2.a.a()) {
			refineQuery = { "" }
			composer.K(refineQuery)
		}
		composer.J()
		val refineAction =
			ResultCallbacksKt.passResultTo(
				refineQuery as () -> String,
				(composer.A(NavigationRouter.getNavigationState()) as Navigation).getPushRefineQuery(),
			)
		composer.T(947899405)
		val viewModelChangedForEdition = composer.k(viewModel)
		var actualEditionAction = composer.f()
		// This uses the same rule as the item action. A new viewModel forces a fresh bound
		// reference to getActualEditionAction.
		if (viewModelChangedForEdition || actualEditionAction === m_2.a.a()) {
			actualEditionAction = viewModel::getActualEditionAction
			composer.K(actualEditionAction)
		}
		composer.J()
		val searchAction =
			ResultCallbacksKt.passResultTo(
				actualEditionAction as KFunction0<Action>,
				(composer.A(NavigationRouter.getNavigationState()) as Navigation).getNavByAction(),
			)
		composer.T(947895725)
		var dialogAction = composer.f()
		// This is recreated only when nothing has been stored yet. Calling it invokes
		// SearchScreenKt.setDialogVisible(dialogState, true).
		if (dialogAction === m_2.a.a()) {
			dialogAction = {
				SearchScreenKt.setDialogVisible(dialogState, true)
			}
			composer.K(dialogAction)
		}
		composer.J()
		// Arguments follow SearchList's parameter order: padding, mode, state, scroll, both tree
		// callbacks, then the item, refine, dialog, dismiss and search actions, and finally the
		// paging items. The two trailing integers are passed through as written.
		SearchScreenKt.SearchList(
			paddingValues,
			searchMode,
			searchState,
			scrollState,
			itemsCallback,
			onNodeSelected,
			itemAction,
			refineAction,
			dialogAction as () -> Unit,
			onDismiss,
			searchAction,
			pagingItems,
			composer,
			100666368,
			LazyPagingItems.f shl 3,
		)
		if (w_2.L()) {
			w_2.T()
		}
	}
}
