/*
 * Supplies the snackbar host's Compose content and gives the activity the host state it shows
 * snackbars through.
 */
package com.calvera.app.doc.viewer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calvera.app.main.ui.components.CombinedSnackbarHost

/**
 * Compose content for snackbar host.
 */
internal class SnackbarContent(
    private val activity: DocViewerActivity
) {
    @Composable
    fun invoke() {
        // The remembered state survives recomposition, so the same SnackbarHostState is reassigned
        // on each pass.
        val snackbarHostState = remember { SnackbarHostState() }
        activity.snackbarHostState = snackbarHostState
        CombinedSnackbarHost(hostState = activity.snackbarHostState)
    }
}
