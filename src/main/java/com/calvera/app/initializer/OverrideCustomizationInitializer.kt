/*
 * Once the graph is reachable, injects AppConfig and gives it to CustomizationInstaller to install
 * against the context. It then returns AppConfig as its result, which ImageLoaderInitializer and
 * ProfilerInitializer wait for.
 */
package com.calvera.app.initializer

import android.content.Context
import androidx.startup.Initializer
import com.calvera.app.core.AppConfig
import customization.CustomizationInstaller
import javax.inject.Inject

class OverrideCustomizationInitializer : Initializer<AppConfig> {

    @Inject
    lateinit var customization: AppConfig

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        DependencyGraphInitializer::class.java,
    )

    override fun create(context: Context): AppConfig {
        InitializerComponent.from(context).registerCustomization(this)
        CustomizationInstaller(customization).install(context)
        return customization
    }
}
