package com.calvera.app.main.ui.screens.download

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.handleAction
import com.calvera.app.main.ui.navController
import com.calvera.app.main.ui.route
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Action
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The download screen (route download), reached as a document's attachment link reaches it: the
 * router's DownloadAction, from MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadScreenTest {

    /**
     * An attached file is fetched, kept where the user picks (ACTION_CREATE_DOCUMENT) and offered
     * to open when a viewer for its type exists, else to send (each through the chooser); a file
     * the server lacks shows the download error, whose Cancel closes the screen.
     */
    @Test
    fun attachedFileIsSavedAndOfferedToOpenOrSendAndAMissingOneShowsItsError(): Unit = appKit().use { kit ->
        val main = kit.launch().get()
        val ui = Ui(main).home()
        val nav = navController(main)
        fun download(obj: String) {
            handleAction(Action.DownloadAction("${kit.online.url}/cgi/online.cgi?req=obj&base=LAW&n=100&obj=$obj"), nav, main)
            waitFor("the download screen") { nav.route.takeIf { it == Destination.Download.route } }
        }
        fun save(title: String): File {
            val pick = waitFor("the place to keep $title") {
                generateSequence { shadowOf(main).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_CREATE_DOCUMENT }
            }
            assertEquals(title, pick.intent.getStringExtra(Intent.EXTRA_TITLE))
            val kept = File(main.filesDir, "kept-$title")
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(kept)))
            ui.waitFor("The file is saved.")
            return kept
        }
        fun started(): Intent = waitFor("an intent") { shadowOf(kit.app).nextStartedActivity }

        // A PDF viewer is installed: the saved PDF is offered to open in it.
        val viewer = ComponentName("org.example.pdf", "org.example.pdf.View")
        shadowOf(kit.app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(kit.app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/pdf")
        })
        download("scan.pdf")
        val pdf = save("LAW_100.pdf")
        assertTrue(pdf.readText().startsWith("%PDF"))
        ui.click("Open")
        val view = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_VIEW, Uri.fromFile(pdf).toString(), "application/pdf"), listOf(view.action, view.dataString, view.type))
        ui.click("Cancel")
        waitFor("home again") { nav.route.takeIf { it == Destination.Main.route } }

        // No viewer for RTF: the saved file is offered to send.
        download("scan.rtf")
        val rtf = save("LAW_100.rtf")
        assertTrue(rtf.readText().startsWith("{\\rtf1"))
        ui.click("Send")
        val send = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to Uri.fromFile(rtf), send.action to send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        ui.click("Cancel")

        // The server has no such attachment: the error, and Cancel goes home.
        download("scan.doc")
        ui.waitFor("Could not download the file.")
        ui.click("Cancel")
        waitFor("home after the error") { nav.route.takeIf { it == Destination.Main.route } }
        Unit
    }
}
