/*
 * Supplies the activity's default view-model factory, read fresh from the activity on every call.
 */
package com.calvera.app.doc.viewer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
