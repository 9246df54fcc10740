/*
 * Supplies view-model creation extras, preferring a caller's producer and otherwise using the
 * activity's defaults.
 */
package com.calvera.app.doc.viewer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Producer returns non-null extras, so the fallback applies only when no producer was
        // given.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
