/*
 * Sets up remote config after crash reporting and the image loader, then returns the injected
 * HomePromoStore as its result.
 */
package com.calvera.app.initializer

import android.content.Context
import androidx.startup.Initializer
import com.calvera.app.core.HomePromoStore
import com.calvera.app.util.initRemoteConfig
import com.calvera.app.util.setupRemoteConfig
import javax.inject.Inject

class RemoteConfigInitializer : Initializer<HomePromoStore> {

    @Inject
    lateinit var remoteConfig: HomePromoStore

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        CrashReportingInitializer::class.java,
        ImageLoaderInitializer::class.java,
    )

    override fun create(context: Context): HomePromoStore {
        // This must run before remoteConfig::refresh is taken. A bound reference reads the
        // lateinit property at once and would throw UninitializedPropertyAccessException if the
        // property had not been injected.
        InitializerComponent.from(context).registerRemoteConfig(this)
        // setupRemoteConfig runs first with an empty block; after it, updates are routed to the
        // store's refresh method.
        setupRemoteConfig(context) {}
        initRemoteConfig(remoteConfig::refresh)
        return remoteConfig
    }
}
