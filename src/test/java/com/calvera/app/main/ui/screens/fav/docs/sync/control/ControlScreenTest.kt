package com.calvera.app.main.ui.screens.fav.docs.sync.control

import android.app.NotificationChannel
import android.app.NotificationManager
import android.provider.Settings
import com.calvera.app.R
import com.calvera.app.main.ui.screens.ShadowFcm
import com.calvera.app.main.ui.screens.fav.FavKit
import com.calvera.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A tall screen: the push prompt above the list leaves room for both rows.
@Config(shadows = [ShadowFcm::class], qualifiers = "w360dp-h1000dp")
class ControlScreenTest {

    /**
     * The server's controlled documents (data.tsv: the whole 100.LAW, unseen, and the fragment
     * 101.LAW:20 of a document not on control as a whole): with the notifications channel turned off the screen asks to turn it on and opens the
     * channel's settings; a checked document is marked seen, then taken off control after the
     * confirmation, each on the server.
     */
    @Test
    fun controlListMarksSeenStopsAndPromptsForPush() {
        FavKit().use { f ->
            // The user has turned the documents channel off in the system settings.
            val channels = f.kit.app.getSystemService(NotificationManager::class.java)!!
            val main = f.kit.app.getString(R.string.notification_channel_main)
            channels.deleteNotificationChannel(main)
            channels.createNotificationChannel(NotificationChannel(main, "main", NotificationManager.IMPORTANCE_NONE))
            f.signInToFavourites()
            f.awaitSync()
            f.click("Settings")
            f.waitFor("Документы на контроле")
            waitFor("the rows") { f.tagged("control_item_101.LAW:20") }
            assertEquals(f.texts().toString(), listOf("control_item_100.LAW", "control_item_101.LAW:20"), f.tags("control_item_").sorted())

            waitFor("the push prompt") { f.tagged("control_push_prompt") }
            f.click("Включить уведомления")
            val settings = shadowOf(f.kit.app).nextStartedActivity
            assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.action)
            assertEquals(main, settings.getStringExtra(Settings.EXTRA_CHANNEL_ID))

            val item = f.kit.online.monitoredItems.first { it.id == "100.LAW" }
            f.longClickTag("control_item_100.LAW")
            f.waitFor("1")
            f.click("Открыть меню действий над документами на контроле")
            f.click("Mark as seen")
            waitFor("seen on the server") { if (!item.unseen) Unit else null }
            f.waitFor("Документ помечен просмотренным")

            f.click("Открыть меню действий над документами на контроле")
            f.click("Stop control")
            f.clickExactly("Снять с контроля")
            waitFor("stopped on the server") { if (f.kit.online.monitoredItems.none { it.id == "100.LAW" }) Unit else null }
            waitFor("the row gone") { if (f.tagged("control_item_100.LAW") == null) Unit else null }
        }
    }
}
