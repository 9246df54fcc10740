/*
 * Stacks the no-connection message above a retry button, centred horizontally, with 16dp around
 * and between them. The button only calls onRetryClick, so the caller runs the reload and decides
 * when to remove this placeholder.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvera.app.R

/**
 * The no-connection placeholder of the search lists: a message and one button that retries.
 */
@Composable
fun NoInternetConnection(onRetryClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(text = stringResource(R.string.no_internet_connection))
        // PrimaryButton has no default modifier, so an empty Modifier is passed explicitly.
        PrimaryButton(modifier = Modifier, onClick = onRetryClick) {
            Text(text = stringResource(R.string.retry))
        }
    }
}
