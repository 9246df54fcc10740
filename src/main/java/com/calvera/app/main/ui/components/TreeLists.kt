/*
 * Supplies the Compose pieces of a collapsible tree list: treeListNodes emits one lazy item per
 * reachable node, and scrollToSelectedItem finds the selected node's position in a depth-first
 * flattening and scrolls the LazyListState there. TreeListItem draws a single indented row with a
 * chevron, optional icon and trailing slot, such as TreeListItemTextArrow; the header composables
 * label sections. RefineTextField and ActualEditionRequired are tappable panels that report taps
 * through callbacks and keep no state of their own. Scrolling lands on the selected row only when
 * the lazy list's item order matches the flattening that scrollToSelectedItem builds from the same
 * nodes.
 */
package com.calvera.app.main.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.calvera.app.R
import com.calvera.app.main.ui.tools.dropShadow
import com.calvera.app.main.ui.tools.pluralForm
import app.ui.theme.AppColors

/**
 * Suspends until any scroll it starts has finished. Nodes are matched by the isSelected predicate,
 * not by key, so if several nodes match, the first one in depth-first order wins.
 */
suspend fun <T> LazyListState.scrollToSelectedItem(
    items: List<T>,
    isSelected: (T) -> Boolean,
    isExpandable: (T) -> Boolean,
    getChildren: (T) -> List<T>,
    scrollTopBarVisibility: TopBarVisibility = TopBarVisibility.TopIfNotVisible,
    alternateScroll: suspend LazyListState.() -> Unit = {},
) {
    // Flattens every root in order into one pre-order list, whose index is then used directly as
    // the lazy list index. For example, roots [A, E], with A expandable and holding B and C, give
    // [A, B, C, E]; if C is selected, the index is 2. A result of -1 from indexOfFirst is turned
    // into null.
    val selectedIndex = buildList { items.forEach {
        addAll(it.flattenNodes(isExpandable, getChildren))
    }}.indexOfFirst(isSelected).takeIf { it >= 0 }

    when {
        // Nothing is scrolled by this branch when a node is selected; alternateScroll runs only
        // when no node matches.
        selectedIndex != null -> when(scrollTopBarVisibility) {
            // Always snaps the selected item to the top of the viewport without animation, even if
            // it is already on screen.
            TopBarVisibility.Top -> scrollToItem(selectedIndex)
            // Fully visible indices are found by trimming leading items whose top lies above
            // viewportStartOffset and trailing items whose bottom lies past viewportEndOffset. A
            // selected row that is half clipped at either edge therefore still causes a scroll.
            TopBarVisibility.TopIfNotVisible -> with(layoutInfo) {
                // Scroll only when the selected item is not fully visible
                if (selectedIndex !in visibleItemsInfo
                        .dropWhile { it.offset < viewportStartOffset }
                        .dropLastWhile { it.offset + it.size > viewportEndOffset }
                        .map { it.index }
                )
                    // scrollToItem places the item at the top of the viewport, not at the nearest
                    // edge.
                    scrollToItem(selectedIndex)
            }
        }
        else -> alternateScroll()
    }
}

/**
 * Call once per root, passing the same isExpanded and childNodes used elsewhere. Each recursive
 * call adds the current node to a new copy of parentStack, so the stack always runs from the root
 * down to the direct parent.
 */
fun <T> LazyListScope.treeListNodes(
    node: T,
    parentStack: List<T> = emptyList(),
    key: (T) -> Any? = { it },
    isExpanded: (T) -> Boolean,
    childNodes: (T) -> List<T>,
    item: @Composable LazyItemScope.(node: T, isExpanded: Boolean, parentStack: List<T>) -> Unit,
) {
    // A node is shown only while all of its ancestors are expanded
    val collapsedAncestor = parentStack.lastOrNull { !isExpanded(it) }
    // If the root call's parentStack holds a collapsed ancestor, nothing is emitted for this whole
    // subtree.
    if (collapsedAncestor == null) {
        // The default key is the node itself. Keys must be unique across the whole lazy list, as
        // Compose lazy lists require, so nodes that compare equal need a custom key.
        item(key = key(node)) {
            // The item lambda gets the node's own expanded state and its ancestor chain, for
            // example to compute the indent from parentStack.size.
            item(node, isExpanded(node), parentStack)
        }
        // Children are emitted even when this node is collapsed. The nested call then finds this
        // node as a collapsed ancestor and emits nothing, so recursion stops one level below any
        // collapsed node.
        childNodes(node).forEach { child ->
            treeListNodes(child, parentStack + node, key, isExpanded, childNodes, item)
        }
    }
}

/**
 * A stateless message panel; the only output is onActualEditionClick.
 */
@Composable
fun ActualEditionRequired(
    modifier: Modifier = Modifier,
    onActualEditionClick: () -> Unit,
) {
    // The available size, not the screen, chooses between a narrow and a wide text layout.
    BoxWithConstraints(
        modifier = modifier
    ) {
        // Both bounds must be met: a 700dp by 600dp area stays in the single-column style because
        // its height is below 720dp.
        val isDoubleColumns = maxWidth >= 600.dp && maxHeight >= 720.dp
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Pushes the content down by 10% of the available height plus a fixed 20dp.
            Spacer(Modifier.fillMaxHeight(0.1f))
            Spacer(Modifier.height(20.dp))
            // In the wide layout, the text is a fixed 360dp column centred by the Column;
            // otherwise it spans the width minus 40dp on each side.
            Text(
                text = stringResource(R.string.actual_edition_is_required),
                fontWeight = FontWeight.Bold,
                modifier = if (isDoubleColumns) Modifier
                    .width(360.dp)
                else Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = buildAnnotatedString {
                    // Only colour is set here, with no underline, so the link look comes from this
                    // fixed colour alone.
                    withStyle(
                        SpanStyle(
                            color = Color(0xFF1A0DAB)
                        )
                    ) {
                        append(stringResource(R.string.actual_edition_go_to))
                    }
                },
                modifier = if (isDoubleColumns) Modifier
                    .width(360.dp)
                    .clickable{
                        // The whole text block is the tap target, including empty space inside the
                        // 360dp width.
                        onActualEditionClick()
                    }
                else Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
                    .clickable{
                        // The tap area starts inside the 40dp padding, because padding is applied
                        // before clickable.
                        onActualEditionClick()
                    }
            )
        }
    }
}

/**
 * A section header showing a title and a pluralised document count.
 */
@Composable
fun LargeTreeListNodeHeader(
    modifier: Modifier = Modifier,
    name: String,
    count: Int,
){
    // requiredHeight keeps 64dp even if the parent offers less, so the box can overflow a tight
    // parent instead of shrinking.
    Box(modifier = modifier
        .fillMaxWidth()
        .requiredHeight(64.dp)
        .background(Color(AppColors.getSmoke().toULong()))
    ) {
        Column (
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Color(ULong) reads its argument as Compose's packed colour value, not plain ARGB, so
            // the AppColors getters must return that packed form.
            Text(
                text = name,
                color = Color(AppColors.getBlack().toULong()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )


            // pluralForm receives the raw count and three fixed Russian noun forms; the count
            // itself is passed in, not formatted here.
            Text(
                text = pluralForm(count, "документ", "документа", "документов"),
                color = Color(AppColors.getMediumGray().toULong()),
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge,
            )

        }

        // Aligned to the bottom inside the Box, the 1dp line draws over the bottom edge of the
        // header.
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.BottomStart)
            ,
            thickness = 1.dp,
            color = Color(0xFFD9D9D9),
        )
    }

}

/**
 * A tappable search bar that shows text but never edits it; taps are reported through onClick and
 * onClearClick.
 */
@Composable
fun RefineTextField(
        text: String,
        enabled: Boolean,
        onClick: () -> Unit,
        onClearClick: () -> Unit,
) {
    // The gradient fades from fully transparent white to opaque white; at 49% of its width it is
    // only 20% opaque. It is drawn in the 24dp strip before the clear button, so long text fades
    // out instead of ending abruptly at the icon.
    val gradientBrush = Brush.horizontalGradient(
            0.0f to Color(AppColors.getWhite().toULong()).copy(alpha = 0f),
            0.49f to Color(AppColors.getWhite().toULong()).copy(alpha = .2f),
            1f to Color(AppColors.getWhite().toULong())
    )
    // When enabled, the bar is 8dp taller, and the inner padding below grows from 8dp to 16dp at
    // the start, end and bottom.
    Box(
            modifier = Modifier
                    .fillMaxWidth()
                    .height(if (enabled) 64.dp else 56.dp)
                    .dropShadow(
                            color = Color.Black.copy(alpha = .04f),
                            blurRadius = 0.dp,
                            offset = DpOffset(0.dp, 1.dp),
                    )
                    .background(Color(AppColors.getLightGray().toULong()))
    )
    {
        // The zero-blur, 1dp-spread shadow with rounded corners acts as a thin outline around the
        // white field.
        Box(
                modifier = Modifier
                        .padding(
                                start = if (enabled) 16.dp else 8.dp,
                                top = 8.dp,
                                end = if (enabled) 16.dp else 8.dp,
                                bottom = if (enabled) 16.dp else 8.dp
                        )
                        .dropShadow(
                                color = Color.Black.copy(alpha = .08f),
                                blurRadius = 0.dp,
                                spread = 1.dp,
                                shape = RoundedCornerShape(10.dp),
                        )
        ) {
            // Clip follows background so the click ripple stays inside the rounded corners.
            Row(
                    modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(AppColors.getWhite().toULong()), RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .clickable (onClick = onClick)
                            .clearAndSetSemantics {
                                    // clearAndSetSemantics makes the row a single accessibility
                                    // node with this description. Descendant semantics, including
                                    // the icons' descriptions and the clear button's click, are
                                    // not exposed separately.
                                    contentDescription =
                                            if (text.isEmpty())
                                                    "Поиск в списке"
                                            else "Поиск в списке: ${text}"

                            }
            ) {
                ConstraintLayout(
                        modifier = Modifier
                                .fillMaxWidth()
                ) {
                    // Refs are created for both branches, but each branch constrains only the ones
                    // it uses: the empty state uses leadingIcon and label, the filled state uses
                    // label, clearColor and divider.
                    val (leadingIcon, label, clearColor, divider) = createRefs()

                    // An empty text shows the search icon and a grey placeholder; any other text
                    // shows the value with a clear button.
                    if (text.isEmpty()) {
                        Image(
                                painter = painterResource(R.drawable.ic_search),
                                contentDescription = stringResource(R.string.search),
                                modifier = Modifier
                                        .padding(8.dp)
                                        .constrainAs(leadingIcon) {
                                            // Linking both horizontal sides to the parent centres
                                            // the icon horizontally; top and bottom links centre
                                            // it vertically.
                                            linkTo(
                                                    start = parent.start,
                                                    end = parent.end
                                            )
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)

                                        },
                                alignment = Alignment.CenterStart,
                        )

                        Text(
                                text = stringResource(R.string.structure_dropup_menu_search_text),
                                modifier = Modifier
                                        .padding(end = 8.dp, start = 0.dp, top = 8.dp, bottom = 8.dp)
                                        .constrainAs(label) {
                                            // The placeholder spans from 8dp after the icon's end
                                            // to the parent's end, and fillToConstraints lets it
                                            // ellipsise or wrap within that width.
                                            linkTo(
                                                    start = leadingIcon.end,
                                                    end = parent.end,
                                                    startMargin = 8.dp
                                            )
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                            width = Dimension.fillToConstraints
                                        },
                                color = Color(AppColors.getGray().toULong()),
                                style = MaterialTheme.typography.titleSmall,
                        )

                    } else {
                        // The value spans the full width under the clear button, which is drawn on
                        // top. Without wrapping and with Clip overflow, long text runs under the
                        // gradient and the button instead of getting an ellipsis.
                        Box(
                                modifier = Modifier
                                        .padding(start = 16.dp)
                                        .constrainAs(label) {
                                            linkTo(
                                                    start = parent.start,
                                                    end = parent.end,
                                            )
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                            width = Dimension.fillToConstraints
                                        },
                                contentAlignment = Alignment.CenterStart,
                        ) {
                            Text(
                                    text = text,
                                    color = Color(AppColors.getBlack().toULong()),
                                    overflow = TextOverflow.Clip,
                                    softWrap = false,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.titleSmall,
                            )
                        }
                        // The white background hides the text behind the clear icon; it is pinned
                        // to the vertical centre at the end.
                        Row (
                                Modifier
                                        .background(Color(AppColors.getWhite().toULong()))
                                        .constrainAs(clearColor) {
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                            end.linkTo(parent.end)
                                        }
                        ){
                            // This click is handled by the inner clickable, so tapping the icon
                            // calls onClearClick, not the row's onClick.
                            Image(
                                    painter = painterResource(R.drawable.ic_close),
                                    contentDescription = "Очистить поле ввода",
                                    modifier = Modifier
                                            .padding(8.dp)
                                            .clip(CircleShape)
                                            .width(24.dp)
                                            .height(24.dp)
                                            .clickable(onClick = onClearClick),
                            )
                        }
                        // The 24dp gradient strip sits just before the clear button and fills the
                        // full height.
                        Box(
                                modifier = Modifier
                                        .constrainAs(divider) {
                                            end.linkTo(clearColor.start)
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                            width = Dimension.value(24.dp)
                                            height = Dimension.fillToConstraints
                                        }
                                        .background(
                                                brush = gradientBrush
                                        )
                        )
                    }
                }
            }
        }
    }
}

/**
 * A button with a white container and a fixed label; the label's text colour comes from the
 * default button colours.
 */
@Composable
fun SelectBaseButton(
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
) {
    Button(
            modifier = modifier,
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
            )
    ) {
        Text(stringResource(R.string.select_as_base), style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * A stateless row: selection and expansion come from the caller, and taps anywhere on the row call
 * onClick.
 */
@Composable
fun TreeListItem(
        modifier: Modifier,
        name: String,
        color: Color = Color(AppColors.getBlack().toULong()),
        level: Int,
        isExpandable: Boolean,
        isExpanded: Boolean,
        isSelected: Boolean,
        onClick: () -> Unit,
        icon: Painter? = null,
        maxLines: Int = Int.MAX_VALUE,
        trailingContent: @Composable RowScope.() -> Unit,
) {
    // Background comes before clickable, so the selected tint is drawn beneath the ripple.
    Box(
            modifier = modifier
                    .background(color = if (isSelected) Color(0xFFDCD7F1) else Color.Transparent)
                    .fillMaxWidth()
                    .clickable (onClick = onClick)
    ) {
        Row(
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The indent grows by 16dp per level. For example, level 2 gives 32dp, plus the 4dp
            // row padding and the 4dp spacing after the spacer. A zero-width spacer at level 0
            // still adds that 4dp gap.
            Spacer(
                    modifier = Modifier.width(16.dp * level)
            )
            if (isExpandable)
            {
                // Crossfade animates between the up and down chevrons when isExpanded changes.
                Crossfade(
                        targetState = isExpanded,
                        label = "isExpanded",
                ) { isExpanded ->

                    Icon(
                            imageVector =
                            if (isExpanded)
                                ImageVector.vectorResource(R.drawable.ic_chevron_up)
                            else
                                ImageVector.vectorResource(R.drawable.ic_chevron_down),
                            contentDescription =
                            if (isExpanded)
                                "Свернуть"
                            else "Развернуть"
                    )

                }
            }
            else
            {
                // Matches the default 24dp Material icon size, so leaf names line up with
                // expandable siblings.
                Spacer(
                        modifier = Modifier.size(24.dp, 24.dp)
                )
            }
            // Passing no icon removes the image and the 4dp gap that would follow it.
            if (icon != null)
            {
                Image(
                        painter = icon,
                        contentDescription = "Папка",
                )
            }
            // Weight 1f makes the name take the remaining width, which pushes trailingContent to
            // the end; long names are cut with an ellipsis after maxLines.
            Text(
                    text = name,
                    modifier = Modifier
                            .weight(1f)
                    ,
                    color = color,
                    fontWeight = if (level == 0) FontWeight.Bold else FontWeight.Normal,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis,
            )
            // Together with the row's arrangement spacing, this leaves 16dp between the name and
            // the trailing content.
            Spacer(
                    modifier = Modifier.width(8.dp)
            )
            // trailingContent runs inside the row's RowScope, so it can use weight and alignment
            // modifiers.
            trailingContent()
        }
    }
}

/**
 * A trailing label that only acts when selected: unselected, it is grey text with no click
 * handling and no arrow.
 */
@Composable
fun TreeListItemTextArrow(
    onClick: () -> Unit,
    isSelected: Boolean,
    text: String,
    ){
    // widthIn(min = 48.dp) keeps at least a 48dp wide slot, so trailing labels line up even when
    // the text is short.
    Box(
        (if (isSelected)
            Modifier.clickable(
                interactionSource = remember {
                    // Remembered so the same interaction source lives across recompositions. It is
                    // created whether or not the item is selected, because remember calls must not
                    // be conditional.
                    MutableInteractionSource()
                },
                indication = ripple(false),
                onClick = onClick,
            ) else Modifier)
            .widthIn(min = 48.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        )
        {
            // The two colours are fixed values, not taken from AppColors or the theme.
            Text(
                text = text,
                color = Color(if (isSelected) 0xFF1A0DAB else 0xFF7B7B7B),
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )

            // The arrow shows only in the selected state, which is also the only state with a
            // click handler.
            if (isSelected)
                Image(
                    painter = painterResource(R.drawable.ic_arrow_down_short),
                    contentDescription = "Открыть надбанк",
                )

        }
    }

}

/**
 * A plain single-line section title with a divider below it.
 */
@Composable
fun TreeListNodeHeader(
        name: String
) {
    Column(
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 4.dp),
    ) {
        // The vertical padding, together with the line height, sets the header's height, since no
        // fixed height is given.
        Text(
                text = name,
                modifier = Modifier
                        .padding(vertical = 14.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
        )
        HorizontalDivider(
                thickness = 1.dp,
                color = Color(0xFFD9D9D9),
        )
    }
}

/**
 * Walks the tree depth-first, pre-order, and only descends into nodes that isExpandable accepts,
 * whether or not they are currently expanded. For example, A with children B and C, where only A
 * and C are expandable and C holds D, yields [A, B, C, D].
 */
private fun <T> T.flattenNodes(isExpandable: (T) -> Boolean, getChildren: (T) -> List<T>): List<T> =
    if (isExpandable(this))
        /**
         * A node that is not expandable is returned alone, and getChildren is never called for it.
         */
        listOf(this) + getChildren(this).flatMap { it.flattenNodes(isExpandable, getChildren) }
    else listOf(this)
