/*
 * Fills a sheet with a scrollable tree of bookmark folders, rooted at the folder held in
 * selectedFolderState, where the user picks one folder. treeListNodes walks the tree through the
 * id, expansion and children lambdas and calls itemContent for each node. Expansion is read from
 * the shared expanded map, keyed by folder id, and top-level nodes are always treated as open.
 * Tapping a row reports it through onSelect and, for folders that are not top-level, through
 * onToggle with the expansion the row was drawn with.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.theme.AppColors
import com.calvera.app.R
import com.calvera.app.main.ui.components.TreeListItem
import com.calvera.app.main.ui.components.treeListNodes
import com.calvera.onlinex.usecase.BookmarksFolderNode

private class TreeSheetContent(
    private val selectedFolderState: State<BookmarksFolderNode?>,
    private val expanded: SnapshotStateMap<String, Boolean>,
    private val selected: MutableState<BookmarksFolderNode?>,
    private val onSelect: (BookmarksFolderNode) -> Unit,
    private val onToggle: (BookmarksFolderNode, Boolean) -> Unit
) : (PaddingValues, Composer?, Int) -> Unit {

    @Composable
    override fun invoke(
        paddingValues: PaddingValues,
        composer: Composer?,
        changed: Int
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = AppColors.pureWhite
        ) {
            // Background comes before padding, so the white fills the whole area while the rows
            // sit inside the padding.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.pureWhite)
                    .padding(paddingValues)
            ) {
                treeListNodes(
                    root = selectedFolderState.value,
                    getId = { node -> node?.element?.id },
                    isExpanded = { node -> (node?.element?.id?.let { expanded[it] } == true) || (node != null && isTopLevelNode(node)) },
                    getChildren = { node -> node?.children?.toList().orEmpty() },
                    itemContent = { node, isExpanded, _ ->
                        if (node == null) return@treeListNodes
                        val id = node.element.id
                        val selectedId = selected.value?.element?.id
                        val title = node.element.name
                        val level = node.level
                        val isTopLevel = isTopLevelNode(node)
                        val hasChildren = !isTopLevel && hasNestedFolders(node)
                        val isActive = id == selectedId
                        val onItemClick: () -> Unit = {
                            onSelect(node)
                            if (!isTopLevelNode(node)) onToggle(node, isExpanded)
                        }
                        val leftIcon = if (id == selectedId) painterResource(R.drawable.baseline_selected_circle) else painterResource(R.drawable.baseline_unselected_circle)
                        TreeListItem(
                            modifier = Modifier.fillMaxWidth().animateItem(),
                            title = title,
                            level = level,
                            hasChildren = hasChildren,
                            isExpanded = isExpanded,
                            isActive = isActive,
                            itemContentTypeSettings = BookmarkComposables.instance.treeListItem,
                            onItemClick = onItemClick,
                            leftIcon = leftIcon
                        )
                    }
                )
            }
        }
    }
}
