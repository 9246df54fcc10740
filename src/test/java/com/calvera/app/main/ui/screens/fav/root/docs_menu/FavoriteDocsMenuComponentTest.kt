package com.calvera.app.main.ui.screens.fav.root.docs_menu

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.calvera.app.main.ui.screens.fav.FavKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoriteDocsMenuComponentTest {

    /**
     * Signed in, the Favourites tab keeps the whole favourites in sync while it is shown (the
     * bookmarks, folders and control lists in one unique work), says when they were last updated,
     * and each card opens its section.
     */
    @Test
    fun menuSyncsWhileShownAndItsCardsOpenTheSections() {
        FavKit().use { f ->
            f.signInToFavourites()
            f.awaitSync()
            val work = WorkManager.getInstance(f.kit.app).getWorkInfosForUniqueWork("SyncFavorites").get()
            assertEquals(setOf("SyncBookmarksListWorker", "SyncFoldersListWorker", "SyncControlListWorker"),
                work.flatMap { it.tags }.filter { it.startsWith("Sync") }.toSet())
            assertEquals(setOf(WorkInfo.State.SUCCEEDED), work.map { it.state }.toSet())
            f.waitFor("Избранное обновлено сегодня в")

            for ((card, title) in listOf(
                "Favorites" to "Открыть меню закладок",
                "Documents storage" to "Мои папки",
                "Settings" to "Документы на контроле",
                "Downloaded documents" to "Обновить",
            )) {
                f.click(card)
                f.waitFor(title)
                f.waitGone("Документы обновляются автоматически")
                f.back()
                f.waitFor("Документы обновляются автоматически")
                f.waitGone(title)
            }
        }
    }
}
