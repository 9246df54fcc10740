package com.calvera.app.main.ui.screens.access_denied

import android.content.Intent
import android.os.Environment
import com.calvera.app.doc.viewer.DocViewerActivity
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.main.ui.screens.started
import com.calvera.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The access-denied screen (route docAccess), over the viewer of a document the server denies. */
@RunWith(RobolectricTestRunner::class)
class AccessDeniedScreenTest {
    @Test
    fun scheduledDocumentBlocksOpenTheSchedulePriceListThenDemoAccess(): Unit = appKit().use { kit ->
        // The viewer keeps its documents on external storage (as ViewerKit sets up).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val ui = Ui(kit.launch().get()).home()
        // The document, found by the quick search, opened in the viewer: its schedule and lead blocks.
        fun open(lead: String): Ui {
            ui.click("main_search_row").waitFor("Quick search").type("answer").waitFor("Answer on civil code questions")
                .click("Answer on civil code questions")
            val viewer = Robolectric.buildActivity(DocViewerActivity::class.java, kit.started(DocViewerActivity::class.java)).setup().get()
            return Ui(viewer).waitFor(lead)
        }
        fun opened(): String = waitFor("an intent") { shadowOf(kit.app).nextStartedActivity }.let { "${it.action} ${it.data}" }
        val price = "https://www.vendor.example/about/purchase/price/?utm_source=app_od_android&utm_medium=raspisanie&utm_campaign=price"

        open("Scheduled lead button text").click("Schedule doc")
        assertEquals("${Intent.ACTION_VIEW} https://www.vendor.example/online/raspisaniemob/", opened())
        // Each showing counts: the price list is offered three times (the default limit), then demo access.
        open("Scheduled lead button text").click("Scheduled lead button text")
        assertEquals("${Intent.ACTION_VIEW} $price", opened())
        open("Scheduled lead button text").click("Scheduled lead button text")
        assertEquals("${Intent.ACTION_VIEW} $price", opened())
        open("Scheduled lead enabled button text").click("Scheduled lead enabled button text")
        assertEquals("${Intent.ACTION_VIEW} https://login.vendor.example/demo-access/?utm_source=app_od_android&utm_medium=raspisanie&utm_campaign=demo-access", opened())
    }
}
