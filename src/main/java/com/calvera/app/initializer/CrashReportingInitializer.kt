/*
 * Sets up crash reporting at app start, after DependencyGraphInitializer. setUp first has the
 * entry point inject settings. It then installs LoggingExceptionHandler as the default uncaught
 * exception handler, calls enableCrashlyticsCollection and records the installer package as a
 * custom key.
 */
package com.calvera.app.initializer

import android.content.Context
import androidx.startup.Initializer
import com.calvera.app.settings.Settings
import com.calvera.app.util.LoggingExceptionHandler
import com.calvera.app.util.enableCrashlyticsCollection
import com.calvera.app.util.PackageUtils
import com.calvera.app.util.setCustomKey
import javax.inject.Inject

class CrashReportingInitializer : Initializer<Unit> {

    @Inject
    lateinit var settings: Settings

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        DependencyGraphInitializer::class.java,
    )

    override fun create(context: Context) {
        setUp(context)
    }

    internal fun setUp(context: Context) {
        InitializerComponent.from(context).registerCrashReporting(this)
        Thread.setDefaultUncaughtExceptionHandler(LoggingExceptionHandler())
        enableCrashlyticsCollection(context)

        val installer = PackageUtils.getInstallerPackage(context, context.packageName)
        // A null or empty installer name is stored as "unknown".
        setCustomKey("installer_package", if (installer.isNullOrEmpty()) "unknown" else installer)
    }
}
