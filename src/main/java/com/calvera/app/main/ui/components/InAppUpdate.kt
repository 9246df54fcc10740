/*
 * Snapshot of in-app update download progress and flow state.
 */
package com.calvera.app.main.ui.components

data class InAppUpdate(
    val isDownloaded: Boolean = false,
    val isDownloading: Boolean = false,
    val bytesDownloaded: Long = 0L,
    val totalBytesToDownload: Long = 0L,
    val isFlexibleUpdateFlowStarted: Boolean = false,
    val isImmediateUpdateFlowStarted: Boolean = false,
) {
    /**
     * Declared outside the constructor, so copy() resets it to a no-op and equality ignores it.
     */
    var restartAction: () -> Unit = {}
}
