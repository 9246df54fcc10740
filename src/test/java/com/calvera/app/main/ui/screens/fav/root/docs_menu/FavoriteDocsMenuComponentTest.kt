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
    fun menuSyncsWhileShownAndItsCardsOpenTheSections() = FavKit().use { f ->
        val s = f.signInToFavourites()
        f.awaitSync()
        val work = WorkManager.getInstance(f.kit.app).getWorkInfosForUniqueWork("SyncFavorites").get()
        assertEquals(setOf("SyncBookmarksListWorker", "SyncFoldersListWorker", "SyncControlListWorker"),
            work.flatMap { it.tags }.filter { it.startsWith("Sync") }.toSet())
        assertEquals(setOf(WorkInfo.State.SUCCEEDED), work.map { it.state }.toSet())
        s.waitFor("Избранное обновлено сегодня в")

        for ((card, title) in listOf(
            "Favorites" to "Закладки и документы",
            "Documents storage" to "Мои папки",
            "Settings" to "Документы на контроле",
            "Downloaded documents" to "Обновить",
        )) {
            s.click(card).waitFor(title)
            f.waitGone("Документы обновляются автоматически")
            f.back()
            s.waitFor("Документы обновляются автоматически")
            f.waitGone(title)
        }
    }
}
