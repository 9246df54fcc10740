package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors
import app.ui.theme.ButtonBackground

// The dialog button family: primary is a filled button, secondary a text button,
// dangerous-positive a text button in red.

@Composable
fun PrimaryButton(modifier: Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(onClick, modifier, colors = ButtonDefaults.buttonColors(containerColor = ButtonBackground), content = content)
}

@Composable
fun SecondaryButton(modifier: Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    TextButton(onClick, modifier, content = content)
}

@Composable
fun DangerousPositiveButton(modifier: Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    TextButton(onClick, modifier, colors = ButtonDefaults.textButtonColors(contentColor = Color(AppColors.getRed().toULong())), content = content)
}

// Positive/negative pair of the sheets and full-screen dialogs: primary-positive is the filled
// button, positive an outlined one, negative a text button.

@Composable
fun PrimaryPositiveButton(modifier: Modifier = Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) =
    PrimaryButton(modifier, onClick, content)

@Composable
fun PositiveButton(modifier: Modifier = Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    OutlinedButton(onClick, modifier, content = content)
}

@Composable
fun NegativeButton(modifier: Modifier = Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) =
    SecondaryButton(modifier, onClick, content)
