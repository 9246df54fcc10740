package com.calvera.app.main.ui.screens.search

import androidx.compose.foundation.lazy.O_2
import androidx.compose.foundation.lazy.P_2

object SpacerListContentLambda : Function1<P_2, Unit> {

	/**
	 * Passes the fixed key "spacer" and the shared content from SearchScreenSingletons.
	 */
	override fun invoke(listScope: P_2): Unit {
		O_2.a(listScope, "spacer", null, SearchScreenSingletons.INSTANCE.getSpacerItemContent(), 2, null)
	}
}
