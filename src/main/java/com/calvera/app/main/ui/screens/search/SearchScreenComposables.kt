/*
 * Holds Compose lambdas as properties of a single object, so each lambda is created once and the
 * same instance is handed to whichever list, row or slot uses it. Three are item bodies for a lazy
 * list, one is row content, and one is a plain text block. The two text lambdas look up string
 * resources by raw numeric id.
 */
package com.calvera.app.main.ui.screens.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal object SearchScreenComposables {
    /**
     * Draws only an 8 dp tall spacer and no search field.
     */
    val searchBarLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
    }
    /**
     * A full-width box with 12 dp vertical padding centers an indeterminate progress indicator
     * inside it.
     */
    val progressLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .fillMaxWidth()
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
    /**
     * Same layout as progressLambda, but held as a separate lambda instance.
     */
    val progressAltLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .fillMaxWidth()
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
    /**
     * Shows a string resource looked up by numeric id, so the text follows the current locale.
     */
    val buttonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131886261)
        )
    }
    /**
     * Fills the width so the message spans the space it is placed in.
     */
    val errorTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(2131886315),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
