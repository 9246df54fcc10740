/*
 * Builds a top-aligned column with a header, up to two purple-bulleted lines chosen by the two
 * flags, and a schedule button. The button is always shown, whatever the flags. It keeps no state:
 * a tap is passed straight to onScheduleClick. For example, showLead=true and showScheduled=false
 * shows the scheduled header, only the lead line, and then the button.
 */
package com.calvera.app.main.ui.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import app.ui.theme.ListHeaderTextStyle
import app.ui.theme.Purple

@Composable
fun ScheduledDocContent(
    showScheduled: Boolean,
    showLead: Boolean,
    onScheduleClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
    ) {
        // The error header appears only when both flags are false. If either flag is true, the
        // scheduled header is used.
        val headerResId = if (showScheduled || showLead) R.string.scheduled_doc_header else R.string.error_doc_header
        Text(
            text = stringResource(headerResId),
            style = ListHeaderTextStyle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 30.dp,
                    top = 50.dp,
                    end = 30.dp,
                    bottom = 16.dp,
                )
        )
        // The bullet's top padding (24dp) is 8dp more than the text's (16dp), so the 6dp dot sits
        // lower than the top of the first line of text. Keep that offset if either value changes.
        if (showLead) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Small round bullet in front of the line
                Box(
                    modifier = Modifier
                        .padding(start = 46.dp, top = 24.dp, end = 8.dp)
                        .clip(CircleShape)
                        .background(Purple)
                        .size(6.dp)
                )
                val errorLeadText = stringResource(R.string.error_star_lead)
                Text(
                    text = errorLeadText,
                    modifier = Modifier.padding(top = 16.dp, end = 30.dp),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
        // When both lines are shown, this one follows the lead line with smaller top paddings
        // (16dp for the dot, 8dp for the text). It keeps the same 8dp dot-to-text offset as the
        // row above.
        if (showScheduled) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Padding comes before clip, background and size, so the padding stays outside the
                // dot. Only the 6dp square is clipped to a circle and painted. The 46dp start
                // indents the bullet past the header's 30dp margin.
                Box(
                    modifier = Modifier
                        .padding(start = 46.dp, top = 16.dp, end = 8.dp)
                        .clip(CircleShape)
                        .background(Purple)
                        .size(6.dp)
                )
                val errorHintText = stringResource(R.string.error_star_hint)
                Text(
                    text = errorHintText,
                    modifier = Modifier.padding(top = 8.dp, end = 30.dp),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }

        // The button has no fillMaxWidth, so it is only as wide as its label. The 6dp content
        // padding makes it more compact than the default.
        OutlinedButton(
            onClick = onScheduleClick,
            modifier = Modifier
                .padding(start = 24.dp, top = 18.dp, end = 24.dp),
            contentPadding = PaddingValues(6.dp),
        ) {
            Text(text = stringResource(R.string.schedule_doc_button))
        }
    }
}
