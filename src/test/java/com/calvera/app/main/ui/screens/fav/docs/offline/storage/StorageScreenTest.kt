package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import androidx.work.WorkManager
import com.calvera.app.R
import com.calvera.app.doc.viewer.DocViewerActivity
import com.calvera.app.doc.viewer.loaded
import com.calvera.app.doc.viewer.menu
import com.calvera.app.doc.viewer.startDocViewer
import com.calvera.app.main.ui.screens.fav.FavKit
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Position
import com.calvera.stat.flurry.DocOpenSourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageScreenTest {

    /** Opens base/number as a tap on a document does and downloads it from the viewer's menu. */
    private fun FavKit.download(base: String, number: String) {
        main.get().startDocViewer(base, number, Position.Unknown, DocOpenSourceType.UNKNOWN, false, false, null)
        val intent = waitFor("the viewer") { shadowOf(kit.app).nextStartedActivity }
        val viewer = Robolectric.buildActivity(DocViewerActivity::class.java, intent).setup()
        viewer.get().loaded()
        waitFor("the offline state") { viewer.get().viewModel.docInfo().value }
        viewer.get().menu(R.id.menuResetSearchScope)
        waitFor("the download") { WorkManager.getInstance(kit.app).getWorkInfosByTag("doc_${base}_$number").get().firstOrNull { it.state.isFinished } }
        viewer.pause().stop().destroy()
    }

    /**
     * Two documents downloaded from the viewer's menu are listed in the storage with their titles;
     * "Update" checks them at the server; in edit mode (all selected) one is unticked and the
     * other deleted from the device after its confirmation.
     */
    @Test
    fun storedDocumentsAreUpdatedSelectedAndDeleted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        FavKit().use { f ->
            // A charged battery: downloads wait for one (Robolectric's device reports none).
            f.kit.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
            f.signInToFavourites()
            f.awaitSync()
            f.download("LAW", "100")
            f.download("LAW", "101")
            f.click("Downloaded documents")
            f.waitFor("Civil Code of the Federation. Part one")
            f.waitFor("Civil Code of the Federation. Part two")

            assertFalse("updateinfo" in f.kit.online.requests)
            f.click("Обновить")
            waitFor("the update's check at the server") { if ("updateinfo" in f.kit.online.requests) Unit else null }
            // The check writes back the documents that it read before its request: a user deletes after the update's end.
            f.awaitSync("Update")

            f.click("Выбрать")
            f.waitFor("2")
            f.click("Civil Code of the Federation. Part two")
            f.click("Удалить документ с устройства")
            f.clickExactly("Удалить")
            f.waitGone("Civil Code of the Federation. Part one")
            f.waitFor("Civil Code of the Federation. Part two")
            // The optimize step that the delete schedules removes its files; the other stays stored.
            val storage = AbstractDocStorage.getInstance()
            waitFor("LAW 100's files removed") { storage.getZoneIds("LAW").takeIf { "100" !in it } }
            assertEquals(setOf("101"), storage.getZoneIds("LAW"))
        }
    }
}
