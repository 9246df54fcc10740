/*
 * Provides a 24 dp icon lambda whose drawable and content description both switch on isHidden,
 * with one pair used when the flag is true and the other when it is false.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal val ToggleIconContent: @Composable (Boolean) -> Unit = { isHidden ->
    Image(
        painterResource(if (isHidden) 2131165354 else 2131165359),
        if (isHidden) "\u0421\u043a\u0440\u044b\u0442\u044c" else "\u0420\u0430\u0441\u043a\u0440\u044b\u0442\u044c",
        Modifier.size(24.dp, 24.dp)
    )
}
