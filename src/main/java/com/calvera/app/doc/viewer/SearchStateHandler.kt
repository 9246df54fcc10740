package com.calvera.app.doc.viewer

import com.calvera.app.doc.viewer.SearchInputState

/**
 * Each search input state is pushed straight to the search panel view.
 */
internal suspend fun DocViewerActivity.onSearchState(state: SearchInputState) {
    searchPanelView.setState(state)
}
