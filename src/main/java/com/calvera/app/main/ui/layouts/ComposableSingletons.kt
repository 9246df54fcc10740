/*
 * Holds a prebuilt composable label for the scheduled-documents text button, styled with the
 * theme's large label text and a dark blue colour from AppColors.
 */
package com.calvera.app.main.ui.layouts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.calvera.app.R

import app.ui.theme.AppColors

/**
 * Keeping the lambda in an object property means every caller reuses one instance instead of
 * creating a new lambda.
 */
object ComposableSingletons {
    // Label of the text button in the scheduled document content
    val scheduledDocButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.group_type_scheduled_documents),
            color = Color(AppColors.getDarkBlue().toULong()),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
