/*
 * Holds one shared row-scoped composable lambda that draws a string resource label in black
 * body-medium text.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

// Content of the auto-correction button.
internal object AutoCorrectionSingletons {
    /**
     * Color(ULong) takes a packed Compose color value, so getBlack must return that encoding
     * rather than an ARGB int.
     */
    val autoCorrectionButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131886194),
            color = Color(AppColors.getBlack().toULong()),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
