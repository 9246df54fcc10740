package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The main button of a sign-in screen: a full-width primary button with the given text.
 */
@Composable
fun AuthButtons(text: String, onClick: () -> Unit) {
    PrimaryPositiveButton(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Text(text)
    }
}
