/*
 * After the customization step, injects Profiler and AppConfig. It starts the profiler only when
 * isProfiling returns true, and it returns the same profiler in either case.
 */
package com.calvera.app.initializer

import android.content.Context
import androidx.startup.Initializer
import com.calvera.app.core.AppConfig
import javax.inject.Inject
import app.profiling.Profiler

class ProfilerInitializer : Initializer<Profiler> {

    @Inject
    lateinit var profiler: Profiler

    @Inject
    lateinit var customization: AppConfig

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        OverrideCustomizationInitializer::class.java,
    )

    override fun create(context: Context): Profiler {
        InitializerComponent.from(context).registerProfiler(this)
        if (customization.isProfiling()) {
            profiler.start()
        }
        return profiler
    }
}
