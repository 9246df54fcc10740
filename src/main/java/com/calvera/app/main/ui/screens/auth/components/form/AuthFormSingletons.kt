/*
 * Provides a reusable composable button content showing the localized subscription label in the
 * theme's large label style, tinted with the app's dark blue.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.calvera.app.R
import app.ui.theme.AppColors

object AuthFormSingletons {
    /**
     * The RowScope receiver matches the content slot type of Material buttons, so this lambda can
     * be passed there directly, and as an object property it is one shared instance.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_about_subscription),
            color = Color(AppColors.getDarkBlue().toULong()),
            style = MaterialTheme.typography.labelLarge
        )
    }

}
