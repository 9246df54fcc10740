/*
 * Renders a one-line date label in a full-width box 36 dp high. The text comes from the
 * formatRelativeDate extension, which gets two string resources and a flag that decides whether
 * the year appears.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.tools.formatRelativeDate
import java.time.LocalDate
import app.ui.theme.AppColors

@Composable
fun Date(modifier: Modifier = Modifier, date: LocalDate) {
    // The 36 dp height minus the text's 12 dp top and 4 dp bottom padding leaves 20 dp for the
    // single line, and longer text is cut with an ellipsis.
    Box(modifier = modifier.fillMaxWidth().height(36.dp)) {
        Text(
            date.formatRelativeDate(
                stringResource(2131886734),
                stringResource(2131886754),
                // the year is shown only for dates outside the current year
                LocalDate.now().year != date.year
            ),
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 8.dp, bottom = 4.dp),
            color = Color(AppColors.getBlack().toULong()),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
