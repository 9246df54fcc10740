/*
 * Draws a small rounded tag with black text. When no background is passed, its colour is chosen
 * from the label text itself.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import app.ui.theme.AppColors

@Composable
fun NewsLabel(label: String, background: Color = defaultBackground(label)) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .background(background, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp)
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            color = Color(AppColors.getBlack().toULong())
        )
    }
}

/**
 * This is an exact, case-sensitive string match: only "Главное" maps to R.color.blue_main, and
 * every other label, including an empty one, gets R.color.gold. It is composable because
 * colorResource reads the current resources.
 */
@Composable
private fun defaultBackground(label: String) = when (label) {
    "Главное" -> colorResource(R.color.blue_main)
    else -> colorResource(R.color.gold)
}
