/*
 * Renders a close button whose click dismisses the passed DialogState; being private, only code in
 * this file can call it.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.CloseIconButton
import com.calvera.app.main.ui.components.DialogState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddToFavoritesTopBar(state: DialogState) {
    CloseIconButton(onClick = { state.dismiss() })
}
