/*
 * Defines fixed composable contents for a Button's RowScope slot, each rendering one string
 * resource. An information label uses mauve body style; learn-more and OK labels use white label
 * style, with or without inner padding. As vals of an object, each lambda is created once and
 * reused by every caller.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import app.ui.theme.mauve

// Button contents shared by the onboarding screens
object OnboardingComposables {
    /**
     * Identical to lambda4, so either can be used.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.information),
            color = mauve,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    /**
     * Unlike lambda5 it adds no padding, leaving the button's own content padding to set its size.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.learn_more),
            color = Color.White,
            style = MaterialTheme.typography.labelLarge
        )
    }
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.ok),
            color = Color.White,
            style = MaterialTheme.typography.labelLarge
        )
    }
    val lambda4: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.information),
            color = mauve,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    /**
     * Padding of 25dp horizontally and 5dp vertically makes this button larger than one using
     * lambda2.
     */
    val lambda5: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.learn_more),
            color = Color.White,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.padding(horizontal = 25.dp, vertical = 5.dp)
        )
    }
    /**
     * Padded like lambda5, so OK and learn-more buttons from this pair keep equal insets.
     */
    val lambda6: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.ok),
            color = Color.White,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.padding(horizontal = 25.dp, vertical = 5.dp)
        )
    }
}
