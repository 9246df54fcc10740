/*
 * Inflates the SearchResultsAdviseArbBinding layout as a function object, passing the inflater,
 * optional parent and attach flag straight to the generated binding's inflate.
 */
package com.calvera.app.main.ui.screens.searchplus

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.SearchResultsAdviseArbBinding

internal object AdviseSearchInArbInflater : (LayoutInflater, ViewGroup?, Boolean) -> SearchResultsAdviseArbBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchResultsAdviseArbBinding =
        SearchResultsAdviseArbBinding.inflate(inflater, parent, attachToParent)
}
