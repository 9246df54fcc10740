/*
 * Retry callback that asks the owning activity to reload document info.
 */
package com.calvera.app.doc.viewer

internal class DefaultRetryListener(
    private val activity: DocViewerActivity
) : () -> Unit {
    override fun invoke() {
        activity.reloadDocInfo()
    }
}
