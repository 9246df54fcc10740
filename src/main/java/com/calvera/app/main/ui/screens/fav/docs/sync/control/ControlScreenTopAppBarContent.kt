/*
 * Renders the control screen's app bar actions from a shared overflowState that this class both
 * reads and writes. A crossfade picks the trailing action from that state: nothing for GONE, a
 * select button that calls switchToEdit for SELECT, and otherwise an overflow icon that sets
 * EXPANDED. The dropdown menu is open only while the state is EXPANDED, and dismissing it sets
 * COLLAPSED. Its two items call seeCheckedItems and stopCheckedItems on the model. Each item is
 * enabled and drawn at full opacity only when its own button state is ENABLED.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import app.ui.theme.pureWhite

/**
 * The caller owns all four states; this class writes only overflowState, and it only reads the two
 * button states.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ControlScreenTopAppBarContent(
    private val overflowState: MutableState<OverflowMenuState>,
    private val model: ControlScreenViewModel,
    private val selectButtonState: State<ControlButtonState>,
    private val controlChangesFlag: State<ControlButtonState>,
) {

    /**
     * Reading overflowState and both button states here makes the bar recompose whenever any of
     * them changes.
     */
    @Composable
    fun renderAppBar() {
        // Crossfade animates between the branches because overflowState.value is its target state.
        Crossfade(targetState = overflowState.value) { state ->
            when (state) {
                OverflowMenuState.GONE -> {
                    //Empty
                }

                // The select button leaves overflowState as it is; any state change after
                // switchToEdit is left to the model.
                OverflowMenuState.SELECT -> {
                    IconButton(
                        onClick = model::switchToEdit,
                        content = ControlScreenSingletons.selectIconLambda
                    )
                }

                else -> {
                    // This branch covers every state other than GONE and SELECT. Tapping the icon
                    // opens the menu. The icon has full opacity only in COLLAPSED, so in EXPANDED
                    // it dims to 0.2 while the menu is showing.
                    IconButton(
                        onClick = { overflowState.value = OverflowMenuState.EXPANDED },
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.more_vertical),
                                contentDescription = "Открыть меню действий над документами на контроле",
                                tint = Color.Unspecified,
                                modifier = Modifier
                                    .alpha(
                                        if (state == OverflowMenuState.COLLAPSED) {
                                            1f
                                        } else {
                                            .2f
                                        }
                                    )
                            )
                        }
                    )
                }
            }
        }

        // The menu sits outside the crossfade, so it is composed in every state and only its
        // expanded flag follows EXPANDED. Dismissing it sets COLLAPSED rather than GONE, which
        // restores the full-opacity overflow icon.
        DropdownMenu(
            expanded = overflowState.value == OverflowMenuState.EXPANDED,
            onDismissRequest = { overflowState.value = OverflowMenuState.COLLAPSED },
            shape = RoundedCornerShape(10.dp),
            containerColor = pureWhite,
            border = BorderStroke(1.dp, Color(0x7FE5E5E5))
        ) {
            // The see item depends on selectButtonState; when that state is not ENABLED, the item
            // ignores clicks and its eye icon drops to 0.2 alpha.
            val isAPrioriEnabledOverflowMenuButton =
                selectButtonState.value == ControlButtonState.ENABLED
            // Item clicks do not touch overflowState here, so the menu stays open unless the model
            // or a dismiss changes the state.
            DropdownMenuItem(
                text = ControlScreenSingletons.seeText,
                enabled = isAPrioriEnabledOverflowMenuButton,
                onClick = model::seeCheckedItems,
                trailingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.eye),
                        contentDescription = stringResource(id = R.string.control_overflow_menu_see),
                        modifier = Modifier
                            .alpha(
                                if (selectButtonState.value == ControlButtonState.ENABLED) {
                                    1f
                                } else {
                                    .2f
                                }
                            ),
                        tint = Color.Unspecified
                    )
                }
            )
            // The stop item depends on controlChangesFlag instead, so either item can be enabled
            // while the other is disabled.
            val isAPrioriEnabledReset =
                controlChangesFlag.value == ControlButtonState.ENABLED
            DropdownMenuItem(
                text = ControlScreenSingletons.stopText,
                enabled = isAPrioriEnabledReset,
                onClick = model::stopCheckedItems,
                trailingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.trash),
                        contentDescription = stringResource(
                            id = R.string.control_overflow_menu_stop
                        ),
                        modifier = Modifier
                            .alpha(
                                if (controlChangesFlag.value == ControlButtonState.ENABLED) {
                                    1f
                                } else {
                                    .2f
                                }
                            ),
                        tint = Color.Unspecified
                    )
                }
            )
        }
    }
}
