package com.calvera.app.core

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.calvera.app.main.ui.navigation.openMainActivity
import com.calvera.app.util.isFcmMessage
import com.calvera.onlinex.repository.Repository
import dagger.hilt.android.AndroidEntryPoint
import java.time.OffsetDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
internal class InitActivity : HiltBaseActivity() {
    private companion object {
        const val TAG = "InitActivity"
    }

    @Inject lateinit var session: MigrationState
    @Inject lateinit var appStartup: AppStartup
    @Inject lateinit var online: Repository

    private suspend fun checkChanges() {
        val type = intent.getStringExtra("type")
        if (type == "changes") {
            online.syncFavorites(OffsetDateTime.now())
        }
    }

    // Enable or disable background tasks depending on the launch intent
    private fun enableBackgroundTasks() {
        // Only for the task root
        if (!isTaskRoot) return
        val checked = intent.isFcmMessage()
        // Only set when this activity is the task root; true when it was launched from an FCM
        // message.
        session.setChecked(checked)
        Log.i(TAG, "enableBackgroundTasks $checked")
    }

    private suspend fun navigateToNextActivity() {
        appStartup.state
            // Log each startup state...
            .onEach { Log.i(TAG, "AppStartup: $it") }
            // ...and wait until startup continues or has started
            .first { it in listOf(AppStartup.State.CONTINUE, AppStartup.State.STARTED) }

        // Launch MainActivity if this is the task root
        if (isTaskRoot) {
            startActivity(openMainActivity(intent))
        } else {
            // Handle FCM push notification or intent data if any
            if (intent.isFcmMessage() || intent.data != null) {
                checkChanges()
                startActivity(openMainActivity(intent, intent.data != null))
            }
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be called before super.onCreate for the splash screen to be applied.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // SplashScreen without Jetpack Compose
        setContentView(View(this))
        enableBackgroundTasks()

        lifecycleScope.launch {
            navigateToNextActivity()
        }

        val decorView = findViewById<View>(android.R.id.content)!!
        // Never draw the content, keeping the splash screen until this activity finishes
        decorView.viewTreeObserver.addOnPreDrawListener {
            // Returning false cancels every draw, so the splash screen stays until finish is
            // called.
            false
        }
    }
}
