/*
 * Draws a rounded, shadowed card whose width stays between 360 and 600 dp, with a clickable header
 * row stacked above caller-supplied content. Card passes its name, all text and icon into the
 * private CardHeader. It also wraps the header in click handling and replaced semantics, so a
 * screen reader hears only contentDescription. Inside the header row, the name gets whatever width
 * is left over.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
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
import com.calvera.app.main.ui.tools.dropShadow
import app.ui.theme.CardBackgroundColor
import app.ui.theme.PrimaryTextColor
import app.ui.theme.SecondaryTextColor
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun Card(
    modifier: Modifier = Modifier,
    name: String,
    all: String,
    onClick: () -> Unit = {},
    icon: Painter,
    contentDescription: String,
    content: @Composable () -> Unit
) {
    // widthIn still yields to tighter incoming constraints: in a 1000 dp parent the card is at
    // most 600 dp wide, while in a 320 dp parent it gets 320 dp, not 360.
    Box(
        modifier = modifier
            .widthIn(360.dp, 600.dp)
            .dropShadow(
                Color.Black.copy(alpha = 0.08f),
                1.dp,
                shape = RoundedCornerShape(10.dp),
                clip = true
            )
            .background(CardBackgroundColor)
    ) {
        // Vertical padding and spacedBy both use 8 dp, so the header and content sit 8 dp from the
        // card edges and 8 dp apart.
        Column(
            modifier = Modifier.padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The header is read by accessibility services as a single description
            CardHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .clearAndSetSemantics { this.contentDescription = contentDescription },
                icon = icon,
                name = name,
                all = all
            )
            content()
        }
    }
}

@Composable
private fun CardHeader(modifier: Modifier = Modifier, icon: Painter, name: String, all: String) {
    Box(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Under Card this description is not announced, because clearAndSetSemantics on the
            // header replaces all descendant semantics.
            Image(
                painter = icon,
                contentDescription = name,
                modifier = Modifier.padding(vertical = 8.dp)
            )

            Spacer(modifier = Modifier.width(16.dp))

            // Row measures the icon, spacer and all text first, and weight(1f) then gives the name
            // whatever width is left, so a long name wraps instead of pushing all off the row.
            Text(
                name,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .weight(1f),
                color = PrimaryTextColor,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                all,
                color = SecondaryTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
