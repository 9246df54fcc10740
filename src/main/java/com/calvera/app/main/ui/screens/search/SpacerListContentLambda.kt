package com.calvera.app.main.ui.screens.search

import androidx.compose.foundation.lazy.LazyListScope

object SpacerListContentLambda : Function1<LazyListScope, Unit> {

	/**
	 * Passes the fixed key "spacer" and the shared spacer content from SearchScreenComposables.
	 */
	override fun invoke(listScope: LazyListScope): Unit {
		listScope.item(key = "spacer", content = SearchScreenComposables.searchBarLambda)
	}
}
