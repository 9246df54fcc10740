/*
 * Passes each search state straight to the search panel view for display.
 */
package com.calvera.app.doc.viewer

import search.SearchState

internal suspend fun DocViewerActivity.onSearchState(state: SearchState) {
    searchPanelView.setState(state)
}
