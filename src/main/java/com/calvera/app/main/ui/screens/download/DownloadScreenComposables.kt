/*
 * Preview of the download screen's loading state: a dialog-styled surface with a spinner beside
 * the loading text. Only the tooling renders it, in light and night mode under a Russian locale,
 * and it holds no state or logic.
 */
package com.calvera.app.main.ui.screens.download

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.calvera.app.R

/**
 * Each annotation renders one preview; the two differ only in night mode, and both resolve strings
 * for the ru locale.
 */
@Preview(locale = "ru", showBackground = true)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, locale = "ru", showBackground = true)
@Composable
fun DownloadScreenPreview() {
    MaterialTheme {
        // Shape and tonal elevation come from the Material 3 dialog defaults, so the preview looks
        // like an alert dialog; wrapContent sizes it to the row.
        Surface(
            modifier = Modifier.wrapContentWidth().wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            tonalElevation = AlertDialogDefaults.TonalElevation
        ) {
            // Arrangement.Bottom only matters when the column is taller than its content, and the
            // wrapped surface does not make it taller.
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.Bottom
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator()
                    // Fixed gap between spinner and label; the row centers both vertically.
                    Spacer(Modifier.size(24.dp))
                    Text(text = stringResource(id = R.string.text_loading))
                }
            }
        }
    }
}
