/*
 * Supplies the activity's view-model store, read from the activity on every call.
 */
package com.calvera.app.doc.viewer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
