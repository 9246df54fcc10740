package com.calvera.app.doc.viewer

import android.view.View
import search.LoadState
import com.calvera.app.widget.MenuFragment

internal suspend fun DocViewerActivity.onMoreLoadState(state: LoadState) {
    // Shown only when not loading and more remains; hidden while loading or exhausted.
    moreProgress.visibility = if (!state.isLoading && state.hasMore) View.VISIBLE else View.GONE
    supportFragmentManager.findFragmentByTag("menu")?.let { menu ->
        if (menu is MenuFragment) {
            menu.refreshMenu()
        }
    }
}
