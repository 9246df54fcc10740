/*
 * Holds shared composable lambdas for top app bar slots: an empty action row, three slot lambdas
 * that each draw BackIconButton, and an icon drawn from a drawable and a string resource.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

// Composable lambdas shared by the top app bars.
object TopAppBarComposables {
    /**
     * An action slot that draws nothing, for bars that need no actions.
     */
    val emptyContent: @Composable RowScope.() -> Unit = {
    }

    val firstSpacerContent: @Composable () -> Unit = {
        BackIconButton()
    }

    val secondSpacerContent: @Composable () -> Unit = {
        BackIconButton()
    }

    val thirdSpacerContent: @Composable () -> Unit = {
        BackIconButton()
    }

    val iconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = 2131165417),
            contentDescription = stringResource(id = 2131886261),
        )
    }
}
