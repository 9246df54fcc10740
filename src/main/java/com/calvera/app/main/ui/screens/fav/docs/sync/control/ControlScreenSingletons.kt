package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

// Shared composable lambdas used by the control screen.
object ControlScreenSingletons {
    /**
     * Each lambda lives in an object, so every caller gets the same reference on each
     * recomposition.
     */
    val selectIconLambda: @Composable () -> Unit = { SelectIconContent() }

    val hintTextLambda: @Composable () -> Unit = { HintTextContent() }

    val subtitleLambda: @Composable () -> Unit = { SubtitleContent() }

    val tabLambda: @Composable () -> Unit = { TabContent() }

    val descriptionLambda: @Composable LazyItemScope.() -> Unit = { DescriptionContent() }

    // Labels of the overflow menu's items (ControlScreenTopAppBarContent reads them from here).
    val seeText: @Composable () -> Unit = { Text(stringResource(R.string.control_overflow_menu_see)) }

    val stopText: @Composable () -> Unit = { Text(stringResource(R.string.control_overflow_menu_stop)) }
}
