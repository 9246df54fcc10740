package com.calvera.app.main.ui.screens.preferences

import android.provider.Settings as SystemSettings
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.calvera.app.main.ui.navController
import com.calvera.app.main.ui.operations.OperationState
import com.calvera.app.main.ui.screens.ShadowFcm
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.main.ui.screens.signIn
import com.calvera.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The preferences screen (route preferences), from the home screen's menu, signed in (commercial). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFcm::class])
class PreferencesScreenTest {
    @Test
    fun rowsSwitchWifiAndThePushSubscriptionOpenTheNewsChannelAndClearTheSearchHistory(): Unit = appKit().use { kit ->
        val ui = kit.signIn()
        ui.click("Открыть главное меню").waitFor("Social networks")
        ui.click("Preferences").waitFor("Only over Wi-Fi").waitFor("Changes in documents on control")

        // Only over Wi-Fi: the row flips the setting, and its switch shows it.
        val wifi = ui.toggles()[0]
        ui.click("Only over Wi-Fi")
        waitFor("the Wi-Fi switch") { if (ui.toggles()[0] != wifi) Unit else null }

        // The docs-changes switch: sign-in subscribed the device; the row unsubscribes it at the
        // online server, and subscribes it again.
        val push = ui.toggles().size - 1
        ui.click("Changes in documents on control")
        waitFor("unsubscribed") { if (!ui.toggles()[push]) Unit else null }
        // The switch turns before the unsubscription's operation ends, and the screen's launcher
        // drops a press while its operation runs: a user presses again after its end.
        val entry = navController(ui.activity as ComponentActivity).currentBackStackEntry!!
        val model = ViewModelProvider(entry)[PreferencesScreenViewModel::class.java]
        waitFor("the unsubscription's end") { if (model.operationStatus.value is OperationState.Done) Unit else null }
        ui.click("Changes in documents on control")
        waitFor("subscribed") { if (ui.toggles()[push]) Unit else null }

        // The news row opens the system settings of the news channel.
        ui.click("News notifications")
        val intent = waitFor("channel settings") { shadowOf(kit.app).nextStartedActivity }
        assertEquals(SystemSettings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.action)

        // The search hints' history is dropped, and a toast says so.
        ui.scrollTo("Очистить историю поиска").click("Очистить историю поиска").waitFor("The search history is cleared")
    }
}
