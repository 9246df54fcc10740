/*
 * Wraps Material3 Text with a fixed black colour over the bodyLarge style; spans inside the
 * AnnotatedString can still restyle parts of the text.
 */
package com.calvera.app.main.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import app.ui.theme.black

// The row's title in the body style, cut with an ellipsis after maxLines.
@Composable
fun ListItemTitle(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    maxLines: Int = Int.MAX_VALUE,
) {
    // With the default Int.MAX_VALUE the text never truncates; maxLines = 2 shows two lines and
    // ends the second with an ellipsis.
    Text(
        text = text,
        modifier = modifier,
        color = black,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyLarge,
    )
}
