/*
 * Same shape as AdviseSearchInArbInflater, but for SearchResultsArbTitleBinding; being an object,
 * it is one shared instance that keeps no state between calls.
 */
package com.calvera.app.main.ui.screens.searchplus

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.SearchResultsArbTitleBinding

internal object ArbHeaderInflater : (LayoutInflater, ViewGroup?, Boolean) -> SearchResultsArbTitleBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchResultsArbTitleBinding =
        SearchResultsArbTitleBinding.inflate(inflater, parent, attachToParent)
}
