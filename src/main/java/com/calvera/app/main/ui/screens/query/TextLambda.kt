/*
 * Provides the query screen's body content, a single full-width Text that shows the
 * query_name_hint string resource.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

internal val TextLambda: @Composable () -> Unit = {
	Text(
		text = stringResource(R.string.query_name_hint),
		modifier = Modifier.fillMaxWidth(),
	)
}
