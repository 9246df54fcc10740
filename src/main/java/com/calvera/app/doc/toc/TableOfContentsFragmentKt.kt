/*
 * Draws the table of contents as an expandable tree in Compose and opens the chosen entry through
 * the owning fragment. TableOfContentsContent picks a view for each UiState. For Success, it finds
 * the labels above the selected heading with findByLabel and passes them, with the shared
 * expandList map, to ContentsList. ContentsList lays out the rows with treeListNodes and, when the
 * contents arrive, scrolls to the selected row. A node's open state comes from expandList when the
 * map has an entry for it, and otherwise from a default rule, so a user's toggle overrides that
 * default.
 */
package com.calvera.app.doc.toc

import app.search.ContentsNode
import com.calvera.app.R
import com.calvera.app.main.ui.components.TopBarVisibility
import com.calvera.app.main.ui.components.TreeListItem
import com.calvera.app.main.ui.components.scrollToSelectedItem
import com.calvera.app.main.ui.components.treeListNodes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Rows and the scroll both use the same expansion rule: expandedItems.getOrElse(node) falls back
 * to isExpanded only for nodes that have no map entry yet.
 */
@Composable
private fun ContentsList(
    modifier: Modifier = Modifier,
    contents: List<ContentsNode>,
    selectedLabel: Int? = null,
    expandedItems: SnapshotStateMap<ContentsNode, Boolean>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onItemClick: (ContentsNode, Boolean) -> Unit,
    onItemArrowClick: (ContentsNode) -> Unit,
    isExpanded: (ContentsNode) -> Boolean,
    listState: LazyListState = rememberLazyListState()
) {

    // Defined inside ContentsList so it can capture selectedLabel, expandedItems and the
    // callbacks. Each top-level node starts its own treeListNodes call.
    fun LazyListScope.buildContentsItems(items: List<ContentsNode>) {
        items.forEach { node ->
            treeListNodes(
                node,
                key = { node -> node.id },
                isExpanded = {
                    expandedItems.getOrElse(it) { isExpanded(it) }
                },
                childNodes = { node -> node.items }
            ) { node, isExpanded, parentStack ->
                val hasChildren = node.items.isNotEmpty()
                // The indent level is the size of parentStack. A null selectedLabel highlights no
                // row.
                TreeListItem(
                    modifier = Modifier.fillMaxWidth().animateItem(),
                    name = node.text,
                    level = parentStack.size,
                    isExpandable = hasChildren,
                    isExpanded = isExpanded,
                    isSelected = selectedLabel?.let { it == node.label } ?: false,
                    onClick = {
                        if (node.items.isNotEmpty()) {
                            // Passes the row's current state, and the caller stores its opposite.
                            // For example, an open node (true) is stored as false in expandList.
                            onItemClick(node, isExpanded)
                        } else {
                            // A row with no children has nothing to expand, so tapping it goes
                            // straight to the selection callback.
                            onItemArrowClick(node)
                        }
                    },
                    trailingContent = {
                        if (node.isRmark && node.items.isNotEmpty()) {
                            // The arrow appears only on isRmark nodes that have children, where a
                            // tap on the row itself would only toggle the node.
                            ContentsItemArrow { onItemArrowClick(node) }
                        }
                    }
                )
            }
        }
    }

    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding
    ) {
        buildContentsItems(contents)
    }

    // Keyed on contents alone, so it runs on first composition and whenever the list instance
    // changes. A new selectedLabel by itself does not trigger a scroll.
    LaunchedEffect(contents) {
        // The alternate scroll given here jumps to index 0.
        listState.scrollToSelectedItem(
            contents,
            isSelected = { node ->
                selectedLabel?.let { it == node.label } ?: false
            },
            isExpandable = {
                expandedItems.getOrElse(it) { isExpanded(it) }
            },
            getChildren = { it.items },
            scrollTopBarVisibility = TopBarVisibility.Top,
            alternateScroll = { scrollToItem(0) }
        )
    }
}

/**
 * Gives the arrow a touch target at least 48dp wide, with an unbounded ripple and a remembered
 * interaction source.
 */
@Composable
fun ContentsItemArrow(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                onClick = onClick
            )
            .widthIn(min = 48.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = "Перейти",
            )
        }
    }
}

/**
 * The contents dialog's body for each UiState. While a filter is set the kept nodes are open
 * (TableOfContentsFragment.filteredLabels); the whole tree opens the headings above the selected
 * one. Tapping a heading without children, or its arrow, opens its paragraph.
 */
@Composable
fun TableOfContentsContent(
    selectedLabel: Int?,
    expandList: SnapshotStateMap<ContentsNode, Boolean>,
    parentFragment: TableOfContentsFragment,
    uiState: TableOfContentsFragment.UiState,
) {
    // Loading, Empty and NothingFound each show a single centred view. Only Success builds the
    // list.
    when (uiState) {
        TableOfContentsFragment.UiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }

        TableOfContentsFragment.UiState.Empty -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.toc_empty))
        }

        is TableOfContentsFragment.UiState.NothingFound -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.toc_nothing_found))
        }

        is TableOfContentsFragment.UiState.Success -> {
            // Recomputed only when contents or selectedLabel change. A null or unknown label gives
            // an empty set, so without a filter no node starts open.
            val selectedAncestors = remember(uiState.contents, selectedLabel) {
                uiState.contents.findByLabel(selectedLabel)?.ancestorLabels ?: emptySet()
            }
            // onItemClick only flips an entry in expandList. Selection passes the current
            // uiState.filter on to the fragment.
            ContentsList(
                modifier = Modifier.fillMaxSize().testTag("toc_list"),
                contents = uiState.contents,
                selectedLabel = selectedLabel,
                expandedItems = expandList,
                onItemClick = { node, isExpanded -> expandList[node] = !isExpanded },
                onItemArrowClick = { node -> parentFragment.onContentsItemSelected(node, uiState.filter) },
                isExpanded = { node ->
                    if (uiState.hasFilter()) node.label in parentFragment.filteredLabels else node.label in selectedAncestors
                },
            )
        }
    }
}

/**
 * Depth-first search that checks each node before its children and returns the first match. With a
 * duplicated label, the earlier node in that order wins.
 */
private fun List<ContentsNode>.findByLabel(label: Int?): ContentsNode? {
    // A missing label ends the search at once, without walking the tree.
    if (label == null) return null
    forEach { node ->
        if (node.label == label) return node
        // Recursion goes as deep as the tree does. The first hit in a subtree returns out of this
        // call directly.
        node.items.findByLabel(label)?.let { return it }
    }
    // Returned when no node in this list or its subtrees has the label.
    return null
}
