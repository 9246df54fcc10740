/*
 * Wraps a snackbar host state in a function of Composer and change flags, so it can be handed on
 * as slot content that draws CombinedSnackbarHost.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.calvera.app.main.ui.components.CombinedSnackbarHost

private class SnackbarHostContent(private val state: SnackbarHostState) : (Composer?, Int) -> Unit {

    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        CombinedSnackbarHost(hostState = state)
    }
}
