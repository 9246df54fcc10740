package com.calvera.app.doc.viewer

import android.view.View
import search.LoadState
import com.calvera.app.widget.MenuFragment

internal suspend fun DocViewerActivity.onMoreLoadState(state: LoadState) {
    // Shown only while loading and more remains; hidden when idle or exhausted.
    moreProgress.visibility = if (state.isLoading && state.hasMore) View.VISIBLE else View.GONE
    supportFragmentManager.findFragmentByTag("menu")?.let { menu ->
        if (menu is MenuFragment) {
            menu.refreshMenu()
        }
    }
}
