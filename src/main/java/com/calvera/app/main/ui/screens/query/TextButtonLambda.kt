/*
 * Provides row-scoped button content that shows a single Text with the enter_text_hint string
 * resource.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

internal val TextButtonLambda: @Composable RowScope.() -> Unit = {
	Text(
		text = stringResource(R.string.enter_text_hint),
	)
}
