/*
 * Depends on nothing. setUp only fetches InitializerComponent and discards it, and it runs ahead
 * of the initializers that declare this class as a dependency.
 */
package com.calvera.app.initializer

import android.content.Context
import androidx.startup.Initializer

class DependencyGraphInitializer : Initializer<Unit> {
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
    override fun create(context: Context) {
        setUp(context)
    }

    internal fun setUp(context: Context) {
        InitializerComponent.from(context)
    }
}
