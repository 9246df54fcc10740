package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvera.app.R

// The sign-in error blocks: the error's text (errorText) with a retry button; showAuthError adds
// the button that goes on without signing in (always, canShow is not read: AuthScreen passes
// canShow = false, yet its view model handles that button on its failure screen); the flag after
// it only narrows the block, as on tablets.

@Composable
fun AuthMobile(error: Throwable, showText: Boolean, isTablet: Boolean, onRepeat: () -> Unit) {
    Column(
        modifier = Modifier
            .then(if (isTablet) Modifier.widthIn(max = 480.dp) else Modifier)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(stringResource(R.string.auth_error_title), style = MaterialTheme.typography.titleLarge)
        if (showText) {
            Text(errorText(error), style = MaterialTheme.typography.bodyLarge)
        }
        PrimaryPositiveButton(onClick = onRepeat) { Text(stringResource(R.string.retry)) }
    }
}

@Composable
fun showAuthError(
    authOrDataExcept: Throwable,
    canShow: Boolean,
    isSinoName: Boolean,
    logoutWithoutAuth: () -> Unit,
    retryAuth: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        AuthMobile(authOrDataExcept, true, isSinoName, retryAuth)
        NegativeButton(onClick = logoutWithoutAuth) { Text(stringResource(R.string.auth_without_auth)) }
    }
}
