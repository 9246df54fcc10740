/*
 * Holds a dismiss callback plus a sheet state and scope assigned later. dismiss hides the sheet,
 * then runs onDismiss.
 */
package com.calvera.app.main.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class DialogState(
    val onDismiss: () -> Unit
) {
    lateinit var sheetState: SheetState
    lateinit var scope: CoroutineScope

    @ExperimentalMaterial3Api
    fun dismiss() {
        if (::sheetState.isInitialized) {
            // The completion handler runs however the hide job ends, including cancellation. scope
            // must already be assigned.
            scope.launch { sheetState.hide() }.invokeOnCompletion {
                onDismiss()
            }
        }
    }
}
