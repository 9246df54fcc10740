/*
 * Keeps four composable lambdas with a RowScope receiver, each showing one string resource as
 * Text; being object fields, they are created once and the same instances are shared by every
 * caller.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

internal object DialogFavoriteDocumentSingletons {
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.link_document_to_folder))
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }

    val lambda3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.new_group))
    }

    val lambda4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
