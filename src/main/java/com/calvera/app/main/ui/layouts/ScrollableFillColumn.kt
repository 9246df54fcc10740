package com.calvera.app.main.ui.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atMost

/**
 * A vertically scrolling container with [mainContent] at the top and
 * [fillContent] placed below it, taking the remaining height of the viewport.
 *
 * @param modifier Modifier applied to the outer container
 * @param mainContent Content laid out in a column at the top
 * @param fillContent Content placed below [mainContent] in the remaining space
 * @param fillContentAlignment Alignment of [fillContent] inside its box
 */
@Composable
fun ScrollableFillColumn(
    modifier: Modifier,
    mainContent: @Composable ColumnScope.() -> Unit,
    fillContent: @Composable BoxScope.() -> Unit,
    fillContentAlignment: Alignment = Alignment.BottomStart,
) {
    BoxWithConstraints(modifier = modifier) {
        // Read here, outside verticalScroll, where the height is still bounded; inside the scroll
        // the maximum height is unbounded.
        val constraintLayoutHeight = maxHeight

        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            // A minimum of one viewport height lets the filler reach the bottom when main content
            // is short; taller content grows the layout, which then scrolls.
            ConstraintLayout(
                modifier = Modifier
                    .heightIn(min = constraintLayoutHeight)
                    .fillMaxWidth(),
            ) {
                // refs
                val (content, filler) = createRefs()

                // Main content
                Column(
                    Modifier.constrainAs(content) {
                        top.linkTo(parent.top)
                        width = Dimension.matchParent
                    }
                ) {
                    mainContent()
                }

                // Bottom-aligned fill part
                Box(
                    Modifier
                        .height(IntrinsicSize.Min)
                        .constrainAs(filler) {
                            top.linkTo(content.bottom)
                            // Anchoring to both the content bottom and the parent bottom is what
                            // lets fillToConstraints stretch the filler across the gap.
                            bottom.linkTo(parent.bottom)
                            width = Dimension.matchParent
                            // Capped at one viewport height. With an 800dp viewport and 500dp of
                            // main content, the filler gets 300dp.
                            height = Dimension.fillToConstraints.atMost(constraintLayoutHeight)
                        },
                    contentAlignment = fillContentAlignment,
                ) {
                    fillContent()
                }
            }
        }
    }
}
