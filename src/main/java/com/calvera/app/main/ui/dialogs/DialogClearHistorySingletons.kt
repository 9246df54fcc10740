/*
 * Keeps three composable lambdas, each showing one string resource as Text, created once as object
 * fields and reused by every caller.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

internal object DialogClearHistorySingletons {
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.remove))
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    /**
     * Has no RowScope receiver, unlike the two above, so it fits plain composable content slots.
     */
    val lambda3: @Composable () -> Unit = {
        Text(stringResource(R.string.clear_history))
    }
}
