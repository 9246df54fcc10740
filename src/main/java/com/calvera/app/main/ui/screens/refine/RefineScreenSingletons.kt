/*
 * Holds content lambdas for lazy-list items as properties of one object, so every caller gets the
 * same lambda instance rather than a new one on each composition: an 8 dp spacer and two centered
 * loading indicators.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object RefineScreenSingletons {
    val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    /**
     * The Box fills the row width and adds 12 dp above and below, and the indicator is centered
     * inside it.
     */
    val progressItemLambda: @Composable LazyItemScope.() -> Unit = {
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
     * Same layout as progressItemLambda: a full-width Box with 12 dp vertical padding and a
     * centered indicator.
     */
    val paddedProgressItemLambda: @Composable LazyItemScope.() -> Unit = {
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
}
