/*
 * Provides the building blocks for white dropdown menus: a rounded, bordered container and two row
 * layouts for item labels, one with the icon leading and one with it trailing. The rows only lay
 * out an icon and text and take no click handler, so taps must be handled by whatever item wraps
 * them inside WhiteDropdownMenu's content. Each row replaces its children's semantics with its
 * text, so a screen reader hears one label per row.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

@Composable
fun DropdownMenuItemText(
    text: String, icon: Painter, color: Color = Color.Unspecified
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 2.dp)
            // The whole row is announced by its text only
            .clearAndSetSemantics {
                contentDescription = text
            }, horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon needs no description because the row already announces the text. With the
        // default Color.Unspecified tint, the painter's own colours are kept, and the colour
        // parameter affects only the icon.
        Icon(painter = icon, contentDescription = null, tint = color)
        // weight(1f) gives the text all the width left after the icon and the 8 dp gap, so long
        // labels wrap instead of pushing past the row.
        Text(
            text = text,
            color = Color(AppColors.getBlack().toULong()),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
fun DropdownMenuItemTextWithIconAfter(
    text: String,
    icon: Painter,
    color: Color = Color.Unspecified,
    enabled: Boolean = true
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 2.dp)
            .clearAndSetSemantics {
                contentDescription = text
            }, horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The enabled flag only changes colours: the text switches to AppColors' medium gray and
        // the icon to Color.Gray. Nothing here blocks clicks, so the wrapping item must do that.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            color = if (enabled) Color(AppColors.getBlack().toULong()) else Color(AppColors.getMediumGray().toULong())
        )
        // The icon comes after the weighted text, so the text takes the remaining width and the
        // icon sits at the trailing edge.
        Icon(
            painter = icon,
            contentDescription = null,
            tint = if (enabled) color else Color.Gray
        )
    }
}

@Composable
fun WhiteDropdownMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Visibility and dismissal are left to the caller through expanded and onDismissRequest. The
    // white container is drawn with tonal elevation set to zero and outlined by a 1 dp border with
    // 10 dp rounded corners.
    DropdownMenu(
        modifier = modifier,
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        containerColor = Color(AppColors.getPureWhite().toULong()),
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(width = 1.dp, color = Color(0x7FE5E5E5)),
        tonalElevation = 0.dp,
        content = content
    )
}
