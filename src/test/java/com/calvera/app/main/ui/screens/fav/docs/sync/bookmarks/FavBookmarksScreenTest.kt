package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks

import com.calvera.app.doc.viewer.DocViewerActivity
import com.calvera.app.doc.viewer.DocViewerIntent
import com.calvera.app.main.ui.screens.fav.FavKit
import com.calvera.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavBookmarksScreenTest {

    private val partOne = "Civil Code of the Federation. Part one"
    private val partTwo = "Civil Code of the Federation. Part two"

    /**
     * Not signed in, bookmarks made from the viewer's bookmark button are listed in the legacy
     * bookmarks (the Favorites card, route bookmarks) under their documents, the last made first;
     * in edit mode a document's handle drags it below the other; a bookmark's "Group actions"
     * removes it; a tap on a bookmark opens its document in the viewer.
     */
    @Test
    fun bookmarksAreListedReorderedDeletedAndOpened() {
        FavKit().use { f ->
            f.startToFavourites()
            f.bookmark("LAW", "100", 1, "Mark one")
            f.bookmark("LAW", "101", 2, "Mark two")
            f.click("Favorites")
            f.waitFor("Mark one")
            f.waitFor("Mark two")
            fun order() = f.texts().mapNotNull { t -> listOf(partOne, partTwo, "Mark one", "Mark two").firstOrNull { it in t } }
            assertEquals(listOf(partTwo, "Mark two", partOne, "Mark one"), order())

            f.click("Edit")
            f.waitGone("Mark one")
            // The first document's handle (the button without a label after its row).
            f.dragDown(f.clickablesAfter(partTwo).first { f.label(it).isBlank() }, 400f)
            waitFor("the reorder") { if (order() == listOf(partOne, partTwo)) Unit else null }
            f.click("Done")
            // the order that the list reads back once the move is stored
            waitFor("the order kept") { if (order() == listOf(partOne, "Mark one", partTwo, "Mark two")) Unit else null }

            // The bookmark's second slot, uncovered by a swipe (a document's row has none).
            f.clickShown("Group actions")
            f.waitGone("Mark one")

            f.click("Mark two")
            val intent = waitFor("the viewer") { shadowOf(f.kit.app).nextStartedActivity }
            assertEquals(DocViewerActivity::class.java.name, intent.component?.className)
            assertEquals(listOf("LAW", "101"), listOf(DocViewerIntent.getDocBase(intent), DocViewerIntent.getDocNum(intent)))
        }
    }
}
