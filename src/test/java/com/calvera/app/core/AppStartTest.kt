package com.calvera.app.core

import android.app.NotificationManager
import android.content.Intent
import androidx.startup.AppInitializer
import com.calvera.app.AppKit
import com.calvera.app.Screen
import com.calvera.app.initializer.CrashReportingInitializer
import com.calvera.app.initializer.DependencyGraphInitializer
import com.calvera.app.initializer.OnlineInitializer
import com.calvera.app.initializer.PushNotificationInitializer
import com.calvera.app.initializer.RemoteConfigInitializer
import com.calvera.app.main.MainActivity
import com.calvera.app.waitFor
import com.calvera.onlinex.api.ApiSyncFavorites
import com.google.firebase.messaging.RemoteMessage
import com.calvera.app.notifications.CPFirebaseMessagingService
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** The start: CalveRaApp's component, the startup initializers, the splash, the home screen. */
    @Test
    fun startOpensTheHomeScreenWithTheStoredLists(): Unit = AppKit().use { kit ->
        val startup = AppInitializer.getInstance(kit.app)
        listOf(
            DependencyGraphInitializer::class.java, CrashReportingInitializer::class.java,
            RemoteConfigInitializer::class.java, OnlineInitializer::class.java, PushNotificationInitializer::class.java,
        ).forEach { assertTrue(it.simpleName, startup.isEagerlyInitialized(it)) }
        // the push initializer's channels
        val channels = kit.app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
        assertTrue(channels.toString(), "consultant_news" in channels)

        val main = kit.launch()
        assertEquals(MainActivity::class.java, main.get().javaClass)
        // the codes list that AppStartup loaded from storage, under the home screen's tabs
        Screen(main.get()).waitFor("Налоговый кодекс (часть 1)").apply {
            assertTrue(texts().toString(), has("Home") && has("Favourites") && has("History"))
        }
    }

    private fun AppKit.expireTimes() = runBlocking { ApiSyncFavorites(app).controlActualDateTimeFlow.first() }

    /** A control sync just now: later than any expiry stamped before (expiries are never in the future). */
    private fun AppKit.syncedNow() = runBlocking {
        ApiSyncFavorites(app).setSyncControlDateTime(OffsetDateTime.now())
        assertNotNull(expireTimes())
    }

    /** A `type=changes` push makes the favourites stale, so the next look at them syncs. */
    @Test
    fun changesPushSyncsTheFavourites(): Unit = AppKit().use { kit ->
        kit.syncedNow()
        val service = Robolectric.buildService(CPFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("type", "changes").build())
        waitFor("the control sync to expire") { if (kit.expireTimes() == null) Unit else null }
    }

    /** Opened from that push (not as the task's root), the splash syncs first, then opens the main screen with it. */
    @Test
    fun splashOpenedFromAChangesPushSyncsBeforeTheMainScreen(): Unit = AppKit().use { kit ->
        kit.syncedNow()
        val push = Intent(kit.app, InitActivity::class.java).putExtra("google.message_id", "m1").putExtra("type", "changes")
        val splash = Robolectric.buildActivity(InitActivity::class.java, push)
        shadowOf(splash.get()).setIsTaskRoot(false)
        splash.setup()
        val next = waitFor("the main screen") { shadowOf(kit.app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("changes", next.getStringExtra("type"))
        assertEquals(null, kit.expireTimes())
    }
}
