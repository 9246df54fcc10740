/*
 * Draws a close icon that calls the supplied callback when tapped. The icon is wrapped in an
 * object that implements the composable no-argument function type, so it can be passed wherever
 * such a lambda slot is expected.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.tools.clickableIf

private class CloseButtonContent(
    private val onClose: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Image(
            painter = painterResource(R.drawable.ic_small_close),
            contentDescription = "Закрыть",
            modifier = clickableIf(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                disabled = false,
                onClick = onClose
            )
        )
    }
}
