/*
 * Builds a swipe-to-reveal list row: DraggableContainer slides a front layer horizontally between
 * a closed anchor and an open anchor to expose a back layer, and DraggableUnderlayButtons supplies
 * a row of action buttons for that back layer. Rows coordinate through a shared NullableStatePair
 * from rememberDraggableListState. Starting a drag marks a row primary, and settling open marks it
 * secondary. Each time the primary key changes, every row that is not primary closes. The width
 * constants size the revealed buttons, and their sums give matching drag distances.
 */
package com.calvera.app.main.ui.components

import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.gestures.snapTo
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.calvera.app.R
import com.calvera.app.main.ui.tools.applyIf
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.ui.theme.buttonTextColor
import app.ui.theme.firstButtonColor
import app.ui.theme.frontBackgroundColor
import app.ui.theme.secondButtonColor
import app.ui.theme.trailingButtonColor

val underlayWidthOne: Dp = 122.dp
val underlayWidthTwo: Dp = 72.dp
/**
 * Sum of the first two underlay widths, 122.dp + 72.dp = 194.dp; contentWidthSum below is 126.dp +
 * 79.dp = 205.dp.
 */
val underlayWidthSum = underlayWidthOne + underlayWidthTwo
val contentWidthOne: Dp = 126.dp
val contentWidthTwo: Dp = 79.dp
val contentWidthSum = contentWidthOne + contentWidthTwo

@Composable
fun rememberDraggableListState(): NullableStatePair {
    // The state is remembered once per call site, so every row given this instance shares the same
    // primary and secondary keys across recompositions.
    return remember { NullableStatePair() }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DraggableContainer(
    modifier: Modifier,
    draggableListState: NullableStatePair,
    width: Dp,
    dismissEnabled: Boolean = width > 0.dp,
    back: @Composable BoxScope.() -> Unit,
    front: @Composable BoxScope.() -> Unit,
    key: Any?
) {
    val density = LocalDensity.current
    // The width is converted to pixels for the open anchor; for example, 194.dp at density 2 gives
    // 388f, so End sits at -388f, to the left of Start.
    val endOffset = with(density) { width.toPx() }
    val decayAnimationSpec = rememberSplineBasedDecay<Float>()

    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    // Keyed on width, so a new width rebuilds the state with fresh anchors at Start. With a 0.9
    // positional threshold over 388px, a release must pass about 349px to settle on the other
    // anchor. The infinite velocity threshold means fling speed alone never picks the target.
    val dragState = remember(width) {
        AnchoredDraggableState(
            initialValue = Anchors.Start,
            anchors = DraggableAnchors {
                Anchors.Start at 0f
                Anchors.End at -1f * endOffset
            },
            positionalThreshold = { distance -> distance * 0.9f },
            velocityThreshold = { Float.POSITIVE_INFINITY },
            snapAnimationSpec = tween(),
            decayAnimationSpec = decayAnimationSpec
        )
    }


    // This collects interactions from the same source handed to anchoredDraggable, so the first
    // drag on any row claims primary for its key.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when(interaction) {
                is DragInteraction.Start -> {
                    draggableListState.setPrimary(key)
                }
            }
        }
    }

    val primaryKey = draggableListState.primaryState.value

    // This reruns whenever the primary key changes. The row that owns that key does nothing, and
    // every other row closes.
    LaunchedEffect(primaryKey) {
        if(draggableListState.primaryState.value != key) {
            //non primary Draggable
            if(draggableListState.secondaryState.value == key) {
                //animate only if is secondary draggable
                //for user visibility
                dragState.animateTo(Anchors.Start)
            } else {
                // Rows that were not the open secondary row jump shut without animation, so only
                // the previously open row visibly slides back.
                dragState.snapTo(Anchors.Start)
            }
        }
    }

    val constrainedModifier = modifier.fillMaxWidth().wrapContentHeight()
    // When dismiss is disabled, no drag modifier is attached and the front layer stays at offset
    // 0.
    val mergeModifier = constrainedModifier.applyIf(dismissEnabled) {
        anchoredDraggable(dragState, Orientation.Horizontal, interactionSource = interactionSource)
    }

    ConstraintLayout(
        modifier = mergeModifier,
    ) {
        // The back box is pinned to the front box's bottom and start so it lies beneath it. The
        // front matches the parent width and is placed later, so it covers the back until dragged.
        val (leftRef, rightRef) = createRefs()

        Box(
            modifier = Modifier.constrainAs(leftRef) {
                bottom.linkTo(rightRef.bottom)
                start.linkTo(rightRef.start)
                this.width = Dimension.preferredWrapContent
                height = Dimension.wrapContent
            }
        ) {
            back()
        }

        // The offset lambda reads the live drag offset on each placement, and negative values
        // shift the front left to uncover the back.
        Box(
            modifier = Modifier
                .offset { IntOffset(dragState.requireOffset().roundToInt(), 0) }
                .background(frontBackgroundColor)
                .constrainAs(rightRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    this.width = Dimension.matchParent
                    height = Dimension.wrapContent
                }
        ) {
            front()
        }
    }

    // Once this row settles at End it becomes secondary, so a later drag on another row animates
    // it shut rather than snapping.
    LaunchedEffect(dragState.currentValue) {
        if (dragState.currentValue != Anchors.Start) {
            draggableListState.setSecondary(key)
        }
    }

    // an item left open is closed when the screen is paused
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        // Only a row that is not fully closed clears the shared state. The snap runs in the
        // remembered scope because this lifecycle callback is not a coroutine.
        if(dragState.requireOffset() != 0f) {
            draggableListState.reset()
            scope.launch {
                dragState.snapTo(Anchors.Start)
            }
        }
    }
}

/**
 * The parameters underlayWidthOne, underlayWidthTwo and contentWidthTwo shadow the top-level
 * values with the same names, so inside this function only the passed widths apply. Their 0.dp
 * defaults produce zero-width buttons.
 */
@Composable
fun DraggableUnderlayButtons(
    contentWidth: Dp = 0.dp,
    contentWidthTwo: Dp = 0.dp,
    underlayWidthOne: Dp = 0.dp,
    underlayWidthTwo: Dp = 0.dp,
    openGroup: () -> Unit = {},
    openActions: () -> Unit = {},
    deleteTaskGroup: () -> Unit = {},
    selectTaskGroup: () -> Unit = {},
) {
    // Remembering each wrapper keyed on its callback keeps the lambda instance the same across
    // recompositions until that callback changes.
    val openGroupAction = remember(openGroup) {
        {
            openGroup()
        }
    }

    val openActionsAction = remember(openActions) {
        {
            openActions()
        }
    }


    val deleteTaskGroupLambda = remember(deleteTaskGroup) {
        {
            deleteTaskGroup()
        }
    }


    val selectTaskGroupAction = remember(selectTaskGroup) {
        {
            selectTaskGroup()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
    ) {
        // The row is aligned to the top end, so the buttons hug the right edge in left-to-right
        // order: open in group, group actions, delete, select.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.TopEnd)
        ) {
            UnderlayButton(
                width = underlayWidthOne,
                color = firstButtonColor,
                text = stringResource(id = R.string.open_in_group),
                action = openGroupAction,
            )
            UnderlayButton(
                width = underlayWidthTwo,
                color = secondButtonColor,
                text = stringResource(id = R.string.open_group_actions),
                action = openActionsAction,
            )
            UnderlayButton(
                width = contentWidth,
                color = trailingButtonColor,
                text = stringResource(id = R.string.delete),
                action = deleteTaskGroupLambda,
            )
            UnderlayButton(
                width = contentWidthTwo,
                color = trailingButtonColor,
                text = stringResource(id = R.string.select),
                action = selectTaskGroupAction,
            )
        }
    }
}

@Composable
private fun UnderlayButton(
    width: Dp,
    color: Color,
    text: String,
    action: () -> Unit,
) {
    // The whole full-height colored strip, not just the label, is the click target.
    val modifier = Modifier
        .width(width)
        .fillMaxHeight()
        .background(color = color)
        .clickable {
            action()
        }

    Box(
        modifier = modifier,
    ) {
        // Horizontal padding keeps centered labels off the strip edges when a button is narrow.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .align(Alignment.Center),
            color = buttonTextColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
