/*
 * Hilt entry point on the singleton component. It lets androidx.startup initializers, which Hilt
 * does not construct, receive their @Inject fields. Each register method injects members: passing
 * an initializer fills its lateinit fields from the application graph.
 */
package com.calvera.app.initializer

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * only `@InstallIn(SingletonComponent)` or `ApplicationComponent` classes are allowed to get
 * dependencies on the application level
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface InitializerComponent {
    fun registerCustomization(initializer: OverrideCustomizationInitializer)
    fun registerRemoteConfig(initializer: RemoteConfigInitializer)
    fun registerImageLoader(initializer: ImageLoaderInitializer)
    fun registerOnline(initializer: OnlineInitializer)
    fun registerProfiler(initializer: ProfilerInitializer)
    fun registerCrashReporting(initializer: CrashReportingInitializer)
    fun registerPushNotification(initializer: PushNotificationInitializer)

    companion object {
        fun from(context: Context): InitializerComponent = EntryPoints.get(
            context.applicationContext ?: throw IllegalStateException(),
            InitializerComponent::class.java,
        )
    }
}
