package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks

import com.calvera.app.main.ui.screens.fav.FavKit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavBookmarksScreenTest {

    /**
     * Not signed in, the Favorites card opens the legacy bookmarks (route bookmarks) with its own
     * view model; with no bookmarks yet it tells how to make one.
     */
    @Test
    fun legacyBookmarksOpenFromTheFavourites() {
        FavKit().use { f ->
            f.startToFavourites()
            f.click("Favorites")
            f.waitFor("Bookmarks")
            f.waitFor("Для создания закладки нажмите на звездочку")
        }
    }
}
