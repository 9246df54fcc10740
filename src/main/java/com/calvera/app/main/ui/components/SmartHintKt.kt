/*
 * Shows one search hint as a clickable column that fills the space it is given, with a title in
 * dark blue body-large text and a comment in black body-medium text. Each text is added only when
 * its string is non-empty, so a hint with one blank field shows a single text and no 4 dp gap is
 * left for the missing one.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.search.Hint
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

@Composable
fun SmartHint(hint: Hint.SmartHint, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (hint.title.length > 0) {
            Text(
                hint.title,
                Modifier.fillMaxWidth(),
                color = Color(AppColors.getDarkBlue().toULong()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        if (hint.comment.length > 0) {
            Text(
                hint.comment,
                Modifier.fillMaxWidth(),
                color = Color(AppColors.getBlack().toULong()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
