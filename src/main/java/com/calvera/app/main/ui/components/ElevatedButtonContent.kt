/*
 * Defines reusable RowScope content for a button: a nested Row that sets an orange label and an
 * image 8 dp apart, centred vertically.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal val ElevatedButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringResource(2131886195), color = Color(0xFFFF871F))
        // The image uses the label's string as its content description, so a screen reader
        // announces the same text that is shown.
        Image(painterResource(2131165364), contentDescription = stringResource(2131886195))
    }
}
