/*
 * Shows the control_screen_guidance_sub_title resource as one Text; its style is read from
 * MaterialTheme during composition, so a theme change restyles it.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

@Composable
fun SubtitleContent() {
    // Sub-title guidance string, using the same typography.bodyLarge style as HintTextContent.
    Text(
        text = stringResource(
            R.string.control_screen_guidance_sub_title
        ),
        style = MaterialTheme.typography.bodyLarge
    )
}
