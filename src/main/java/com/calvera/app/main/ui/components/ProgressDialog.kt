/*
 * Shows an indeterminate spinner in a Dialog whose back press and outside tap are both turned off,
 * so it stays until the caller stops composing it.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.theme.ProgressColor
import app.ui.theme.SurfaceColor

// A spinner in a small dialog that cannot be dismissed while a request runs.

@Composable
fun ProgressDialog() {
    // onDismissRequest does nothing and both dismiss flags are false, so the only way to close the
    // dialog is to drop ProgressDialog from composition.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Surface(shape = MaterialTheme.shapes.large, color = SurfaceColor) {
            // The progress_dialog tag marks the padded box so UI tests can find it.
            Box(Modifier.padding(24.dp).testTag("progress_dialog")) {
                CircularProgressIndicator(color = ProgressColor)
            }
        }
    }
}
