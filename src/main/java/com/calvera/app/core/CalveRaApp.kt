/*
 * Gives WorkManager a configuration built on the injected Hilt worker factory, so workers get
 * injected dependencies, and starts analytics when the application is created.
 */
package com.calvera.app.core

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.calvera.app.util.initAnalytics
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class CalveRaApp : HiltBaseApplication(), Configuration.Provider {
    lateinit var injector: AppConfig

    // Factory for HiltWorker
    @Inject lateinit var hiltWorkerFactory: HiltWorkerFactory

    // Custom configuration for WorkManager
    override val workManagerConfiguration get() =
        Configuration.Builder().setWorkerFactory(hiltWorkerFactory).build()

    override fun onCreate() {
        super.onCreate()
        initAnalytics(this)
    }
}
