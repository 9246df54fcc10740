/*
 * Tests the about and social screens reached through the home screen's menu. Each row's click is
 * checked by the intent the app starts, shown as "action data". Back returns home from the about
 * screen before the social screen opens.
 */
package com.calvera.app.main.ui.screens.about

import android.content.Intent
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.main.ui.screens.back
import com.calvera.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about and social screens (routes about, social), from the home screen's menu. */
@RunWith(RobolectricTestRunner::class)
class AboutSocialScreensTest {
    @Test
    fun rowsOpenTheirIntents(): Unit = appKit().use { kit ->
        val main = kit.launch()
        val ui = Ui(main.get()).home()
        // Waits for the next started activity and removes it from the queue, so each assertion
        // reads only the intent of the click just before it.
        fun opened(): String = waitFor("an intent") { shadowOf(kit.app).nextStartedActivity }.let { "${it.action} ${it.data}" }

        ui.click("Открыть главное меню").waitFor("Social networks").click("About").waitFor("Version 12.0.2088")
        ui.click("Privacy policy")
        assertEquals("${Intent.ACTION_VIEW} https://cons-app.ru/privacy-policy.html", opened())
        // This row lies below the first rows, so the list is scrolled until the row is composed.
        ui.scrollTo("Write to us").click("Write to us")
        // Only the address before any '?' query is compared.
        assertEquals(Intent.ACTION_SENDTO + " mailto:support@calvera.example", opened().substringBefore('?'))
        ui.scrollTo("Our website").click("Our website")
        assertEquals("${Intent.ACTION_VIEW} https://cons-app.ru/", opened())
        // Waits until the version text is gone, so the menu click that follows lands on the home
        // screen.
        main.back(ui, "Version 12.0.2088")

        // The social screen: the company's and the learning communities' rows.
        ui.click("Открыть главное меню").waitFor("Social networks").click("Social networks").waitFor("Learning with us")
        ui.click("Телеграм")
        assertEquals("${Intent.ACTION_VIEW} https://t.me/acme_legal", opened())
        ui.click("Дзен")
        assertEquals("${Intent.ACTION_VIEW} https://dzen.ru/acmelegal", opened())
    }
}
