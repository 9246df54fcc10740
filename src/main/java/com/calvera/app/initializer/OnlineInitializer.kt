/*
 * After CrashReportingInitializer has run, injects the online Repository through
 * InitializerComponent and returns it as this initializer's result, so AppInitializer callers can
 * obtain it.
 */
package com.calvera.app.initializer

import android.content.Context
import androidx.startup.Initializer
import com.calvera.onlinex.repository.Repository
import javax.inject.Inject

class OnlineInitializer : Initializer<Repository> {

    @Inject
    lateinit var online: Repository

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        CrashReportingInitializer::class.java,
    )

    override fun create(context: Context): Repository {
        InitializerComponent.from(context).registerOnline(this)
        return online
    }
}
