package com.calvera.app.main.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.search.Hint
import app.ui.theme.AppColors

// A text hint of the query screen's hint list, shown beside SmartHint: SmartHint's row with one
// text; the most relevant hint is bold on a pale background.
@Composable
fun TextHint(hint: Hint.TextHint, isMostRelevant: Boolean, onClick: () -> Unit) {
    Text(
        hint.text,
        Modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .background(if (isMostRelevant) Color(AppColors.getPaleAzure().toULong()) else Color.Transparent)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = Color(AppColors.getDarkBlue().toULong()),
        fontWeight = if (isMostRelevant) FontWeight.Bold else FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.bodyLarge
    )
}
