/*
 * Shows the control_screen_guidance string resource as bodyLarge text, so it follows the current
 * locale and MaterialTheme.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

@Composable
fun HintTextContent() {
    Text(
        text = stringResource(R.string.control_screen_guidance),
        style = MaterialTheme.typography.bodyLarge
    )
}
