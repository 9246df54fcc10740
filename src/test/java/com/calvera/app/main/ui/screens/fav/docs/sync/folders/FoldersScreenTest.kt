package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.compose.ui.semantics.SemanticsProperties
import com.calvera.app.main.ui.screens.fav.FavKit
import com.calvera.app.waitFor
import onlineserver.OnlineServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoldersScreenTest {

    private fun FavKit.folder(title: String) = kit.online.folderItems.firstOrNull { it.title == title }

    /**
     * The server's folders (data.tsv: group "Work" holding "Taxes", folder "Reading"): a group
     * opens its folders; from the menu a folder is added; a selected folder is renamed and
     * deleted after its confirmation, each on the server.
     */
    @Test
    fun foldersAreListedAddedRenamedAndDeleted() {
        FavKit().use { f ->
            f.signInToFavourites()
            f.awaitSync()
            f.click("Documents storage")
            f.waitFor("Reading")
            assertEquals(listOf("folder_item_F1", "folder_item_F3"), f.tags("folder_item_"))

            f.clickTag("folder_item_F1")
            f.waitFor("Taxes")
            f.back()
            f.waitGone("Taxes")

            f.click("Открыть меню папок")
            f.click("Add folder")
            f.waitFor("New folder")
            f.type("Contracts")
            f.click("Create")
            waitFor("the folder added on the server") { f.folder("Contracts") }
            f.waitFor("Contracts")

            f.longClickTag("folder_item_F3")
            f.click("Переименовать папку")
            f.waitFor("Rename")
            f.type("Reading list")
            f.clickExactly("Rename")
            waitFor("the folder renamed on the server") { f.folder("Reading list") }

            f.longClickTag("folder_item_F3")
            f.click("Удалить выбранные папки")
            f.waitFor("Вы собираетесь безвозвратно удалить папку")
            f.clickExactly("Удалить")
            waitFor("the folder deleted on the server") { if (f.kit.online.folderItems.none { it.id == "F3" }) Unit else null }
        }
    }

    /**
     * Nine levels of groups are the limit: in a group on the ninth level the menu refuses to add a
     * folder or a group and says why.
     */
    @Test
    fun noFolderCanBeAddedBelowTheNinthLevel() {
        FavKit().use { f ->
            val groups = (1..9).map { OnlineServer.Folder("D$it", true, if (it == 1) null else "D${it - 1}", "Level $it", "2024-03-0${it}T10:00:00+03:00") }
            f.kit.online.folderItems += groups
            f.signInToFavourites()
            f.awaitSync()
            f.click("Documents storage")
            for (level in 1..9) {
                waitFor("level $level") { f.tagged("folder_item_D$level") }
                f.clickTag("folder_item_D$level")
                waitFor("group $level opened") { if (f.tagged("folder_item_D$level") == null) Unit else null }
            }
            f.click("Открыть меню папок")
            f.waitFor("Достигнут лимит вложенности")
            for (item in listOf("Add folder", "Add group of folders")) {
                val node = f.nodes().first { f.label(it) == item }
                assertTrue("$item is enabled", SemanticsProperties.Disabled in node.config)
            }
        }
    }
}
