/*
 * Renders snackbar messages at the bottom of the screen as cornsilk-coloured toasts or tailed
 * bubbles. ControlBubble queues a YellowControlBubbleVisuals on a SnackbarHostState and suspends
 * until it closes. The bubble appears only where a CombinedSnackbarHost is given that same state.
 * The host reads each shown snackbar's visuals, picks the bubble for that type and the toast for
 * any other, and fills only the first slot with the message text.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.tools.BubbleArrowShape
import com.calvera.app.main.ui.tools.clickableIf
import com.calvera.app.main.ui.tools.dropShadow
import app.ui.theme.AppColors

/**
 * Wraps SnackbarHost, which supplies the current SnackbarData as it, so the visuals type alone
 * decides the layout; plain showSnackbar(message) calls fall to the toast.
 */
@Composable
fun CombinedSnackbarHost(
    modifier: Modifier = Modifier,
    hostState: SnackbarHostState
) {
    SnackbarHost(hostState = hostState, modifier = modifier) {
        val data = it.visuals
        // Inside the bubble's onClick, it is the SnackbarData, and performAction resumes the
        // pending showSnackbar with ActionPerformed.
        when (data) {
            is YellowControlBubbleVisuals -> YellowBubble(
                onClick = { it.performAction() },
                firstContent = { Text(text = data.message) },
                secondContent = {}
            )
            else -> YellowToast(
                firstContent = { Text(text = data.message) },
                secondContent = {}
            )
        }
    }
}

/**
 * Shows the control bubble while isShown is true and reports how it closed: ActionPerformed calls
 * onClick, Dismissed calls onDismiss.
 */
@Composable
fun ControlBubble(
    state: SnackbarHostState = remember { SnackbarHostState() },
    isShown: Boolean,
    onClick: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Keyed on isShown, so flipping it to false cancels this coroutine and the suspended
    // showSnackbar, removing the bubble without calling either callback; flipping back to true
    // queues a new one.
    LaunchedEffect(isShown) {
        if (isShown)
            // showSnackbar suspends until this snackbar leaves the screen; if another snackbar is
            // already showing on the state, this one first waits its turn.
            when (state.showSnackbar(YellowControlBubbleVisuals())) {
                SnackbarResult.ActionPerformed -> onClick()
                SnackbarResult.Dismissed -> onDismiss()
            }
    }
}

/**
 * The toast is a row 360 to 600 dp wide, centred at the bottom with 24 dp side margins and 16 dp
 * below.
 */
@Composable
private fun YellowToast(
    modifier: Modifier = Modifier,
    firstContent: @Composable BoxScope.() -> Unit,
    secondContent: @Composable BoxScope.() -> Unit
) {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(24.dp, 0.dp, 24.dp, 16.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        Row(
            modifier = modifier
                .widthIn(360.dp, 600.dp)
                .dropShadow(
                    color = Color.Black.copy(alpha = 0.32f),
                    blurRadius = 45.dp,
                    offset = DpOffset(0.dp, 12.dp),
                    shape = RoundedCornerShape(12.dp),
                    clip = true
                )
                .background(color = Color(AppColors.getCornsilk().toULong()))
        ) {
            Box(Modifier.padding(start = 16.dp, top = 16.dp)) {
                firstContent()
            }
            // The spacer and the second box's padding still take room when the second slot is
            // empty, as the host always leaves it.
            Spacer(Modifier.width(12.dp))
            Box(Modifier.padding(top = 16.dp, end = 24.dp, bottom = 16.dp)) {
                secondContent()
            }
        }
    }
}

/**
 * Контент визуала для компонента [SnackbarHost].
 *
 * @param modifier [Modifier].
 * @param firstContent Основной контент тоста.
 * @param secondContent Второстепенный контент, например кнопка с действием.
 */
@Composable
private fun YellowBubble(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    firstContent: @Composable BoxScope.() -> Unit,
    secondContent: @Composable BoxScope.() -> Unit
) {
    // The bubble has narrower margins (16 dp at the sides, 4 dp below) and no minimum width, so it
    // shrinks to fit its text, up to 600 dp.
    Box(
        Modifier
            .fillMaxWidth()
            .clickableIf(false, onClick)
            .padding(16.dp, 0.dp, 16.dp, 4.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The 9dp tail argument of BubbleArrowShape must match the 9dp added to the bottom padding
        // below; change both together.
        Row(
            modifier = modifier
                .widthIn(max = 600.dp)
                .dropShadow(
                    color = Color.Black.copy(alpha = 0.32f),
                    blurRadius = 45.dp,
                    offset = DpOffset(0.dp, 12.dp),
                    shape = BubbleArrowShape(12.dp, 16.dp, 9.dp),
                    clip = true
                )
                .background(color = Color(AppColors.getCornsilk().toULong()))
        ) {
            Box(Modifier.padding(start = 12.dp, top = 12.dp)) {
                firstContent()
            }
            // The extra bottom padding leaves room for the bubble's tail
            Box(Modifier.padding(start = 4.dp, top = 12.dp, end = 12.dp, bottom = 12.dp + 9.dp)) {
                // Even when this slot is empty, its box keeps the 12 + 9 = 21 dp bottom padding,
                // so the row stays tall enough to include the tail area.
                secondContent()
            }
        }
    }
}
