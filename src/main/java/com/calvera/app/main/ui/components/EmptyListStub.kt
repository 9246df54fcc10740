/*
 * Shows a full-width placeholder of one or two centered, gray, title-sized text lines when a list
 * has nothing to display; the caller supplies the wording and this composable only lays it out.
 */
package com.calvera.app.main.ui.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

@SuppressLint("PrivateResource")
@Composable
fun EmptyListStub(
    firstMessage: String,
    secondMessage: String? = null,
) {
    // The 48dp top and bottom padding sets the stub apart from the surrounding content, and the
    // 12dp spacing falls only between children, so a lone message gets no extra gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 48.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The theme color value is converted to ULong and passed to Color's packed-value
        // constructor; both lines use the same color and style.
        Text(
            text = firstMessage,
            color = Color(AppColors.getMediumGray().toULong()),
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )

        // A null second message draws nothing, while an empty string still adds a Text and
        // therefore the 12dp gap.
        if (secondMessage != null) {
            Text(
                text = secondMessage,
                color = Color(AppColors.getMediumGray().toULong()),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
