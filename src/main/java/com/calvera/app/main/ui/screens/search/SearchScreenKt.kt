/*
 * Builds the search screen from the view model's UI state and its paged results. It shows either a
 * full-screen tree of bases or the main layout, which holds the tree or a header, then the result
 * list. SearchScreen owns the tree's expansion map and the flag for whether the full-screen tree
 * is open, and passes both down with the callbacks into SearchList, TreeList and TreeListNode.
 * ListContent picks what the result area shows from the SearchActionState and the pager's refresh
 * state. Load-state changes go back to the view model, a Loaded state refreshes the pager, and
 * recoverable append or prepend errors raise a retry snackbar.
 */
package com.calvera.app.main.ui.screens.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.search.TreeList.TreeName
import app.search.TreeList.Node as TreeNode
import app.ui.theme.AppColors
import com.calvera.app.main.ui.components.ActualEditionRequired
import com.calvera.app.main.ui.components.LazyPagingSearchItemList
import com.calvera.app.main.ui.components.NoInternetConnection
import com.calvera.app.main.ui.components.RefineTextField
import com.calvera.app.main.ui.components.SearchTopAppBar
import com.calvera.app.main.ui.components.SelectBaseButton
import com.calvera.app.main.ui.components.CombinedSnackbarHost as ToastHost
import com.calvera.app.main.ui.components.TreeListItem
import com.calvera.app.main.ui.components.TreeListNodeHeader
import com.calvera.app.main.ui.components.LargeTreeListNodeHeader
import com.calvera.app.main.ui.components.TreeListTopAppBar
import com.calvera.app.main.ui.components.scrollToSelectedItem
import com.calvera.app.main.ui.components.treeListNodes
import com.calvera.app.main.ui.layouts.BreadcrumbsRow
import com.calvera.app.main.ui.layouts.Scaffold as ScaffoldLayout
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.InternetAvailableEffect
import com.calvera.onlinex.repository.UnrecoverableCacheException
import com.calvera.app.main.ui.components.TreeListItemTextArrow
import com.calvera.app.main.ui.tools.passResultTo
import com.calvera.app.main.ui.tools.runBoth
import app.search.SearchItem
// The pager's rows
import app.search.SearchItem as PagerEntity
import app.ui.theme.DarkBlue
import app.ui.theme.SecondaryTextColor
import app.ui.theme.breadcrumbsBackground

@Composable
fun SearchScreen(
  vm: SearchScreenViewModel = hiltViewModel(),
  isExpanded: Boolean = false,
) {
  val state by vm.uiState.collectAsState()
  val lazyPagingItems = vm.pagingData.collectAsLazyPagingItems()
  val navigation = LocalNavigation.current

  val snackbarHostState = remember { SnackbarHostState() }
  // Per-node expansion overrides. A node absent from the map falls back to its own isExpanded. The
  // map lives here, so expansions carry over when the screen switches between the full-screen tree
  // and the main layout.
  val treeListNodesExpansionState = remember { mutableStateMapOf<TreeNode, Boolean>() }
  var isTreeListShown by remember { mutableStateOf(false) }

  // Stores the opposite of the state the row showed. In the full-screen tree only a leaf reaches
  // the view model and closes the tree. For example, tapping a collapsed parent there just records
  // true and keeps the tree open. Outside it, every toggle is forwarded. Reading isTreeListShown
  // goes through its state delegate, so the value is current even though the lambda is remembered
  // once per vm.
  val onNodeToggle: (TreeNode, Boolean) -> Unit = remember(vm) {
    { node, isExpanded ->
      treeListNodesExpansionState[node] = !isExpanded

      if (isTreeListShown) {
        if (node.items.isEmpty()) {
          vm.onNodeToggled(node = node)
          isTreeListShown = false
        }
      } else {
        vm.onNodeToggled(node = node)
      }
    }
  }
  // Choosing a node always goes to the view model and closes the full-screen tree, whatever its
  // children.
  val onTreeNodeSelected: (TreeNode) -> Unit = remember(vm) {
    { node ->
      vm.onNodeToggled(node)
      isTreeListShown = false
    }
  }
  // Retries the pager first, then clears the view model's error. Keying on lazyPagingItems
  // rebuilds the lambda when a new paging instance arrives.
  val onRetry: () -> Unit = remember(lazyPagingItems, vm) {
    {
      lazyPagingItems.retry()
      vm.clearError()
    }
  }

  // The tree list takes the whole screen while it is opened
  if (isTreeListShown && !isExpanded) {
    // In the full-screen tree isLoaded is false, which lets TreeListNode mark a searchable
    // parent's count as selectable.
    ScaffoldLayout(
      topBar = {
        TreeListTopAppBar(onCloseClick = { isTreeListShown = false })
      },
      content = { paddingValues ->
        Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
          TreeList(
            modifier = Modifier.padding(paddingValues),
            state = state,
            treeListNodesExpansionState = treeListNodesExpansionState,
            onNodeToggle = onNodeToggle,
            onTreeNodeSelected = onTreeNodeSelected,
            isLoaded = false,
          )
        }
      },
    )
    // Registered only while the full-screen tree is composed, so back closes the tree instead of
    // leaving the screen.
    BackHandler { isTreeListShown = false }
  } else {
    // The title stays empty until the state is Loaded. The local copy of state lets the smart cast
    // to Loaded work inside the lambda.
    ScaffoldLayout(
      topBar = {
        val currentState = state
        SearchTopAppBar(
          title = if (currentState is SearchState.Loaded) currentState.treeList.name.name else "",
          isOnline = isExpanded,
        )
      },
      snackbarHost = {
        ToastHost(hostState = snackbarHostState)
      },
      content = { paddingValues ->
        Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
          SearchList(
            paddingValues = paddingValues,
            isOnline = isExpanded,
            state = state,
            treeListNodesExpansionState = treeListNodesExpansionState,
            onNodeToggle = onNodeToggle,
            onTreeNodeSelected = onTreeNodeSelected,
            onSearchItemClick = vm::getItemAction.runBoth(navigation.navByAction),
            onRefineClick = { navigation.pushRefineQuery("") },
            onSelectBaseClick = { isTreeListShown = true },
            onRetryClick = onRetry,
            onActualEditionClick = vm::getEditionAction.passResultTo(navigation.navByAction),
            lazyPagingItems = lazyPagingItems,
          )
        }
      },
    )
  }

  // Regained connectivity runs the same retry as the on-screen button. The callback's argument is
  // ignored.
  InternetAvailableEffect { _ -> onRetry() }

  // Restarts whenever any of the three load states changes, so the view model sees each
  // transition.
  LaunchedEffect(
    lazyPagingItems.loadState.refresh,
    lazyPagingItems.loadState.append,
    lazyPagingItems.loadState.prepend,
  ) {
    vm.handleLoadStates(lazyPagingItems.loadState)
  }

  // Each new Loaded value (compared by equality) refreshes the pager, so the results follow the
  // selected node and mode.
  LaunchedEffect(state) {
    if (state is SearchState.Loaded) {
      lazyPagingItems.refresh()
    }
  }

  // All three values are null unless the state is Loaded.
  navigation.SaveState(
    cacheId = (state as? SearchState.Loaded)?.cacheId,
    treeUid = (state as? SearchState.Loaded)?.selected?.treeUid,
    searchMode = (state as? SearchState.Loaded)?.searchMode,
  )

  // Resolved here because stringResource is composable and cannot be called inside the effect's
  // coroutine.
  val snackbarMessage = stringResource(2131886609)
  val snackbarActionLabel = stringResource(2131886653)
  // Keyed only on prepend and append. A refresh error is shown by ListContent's
  // NoInternetConnection instead.
  LaunchedEffect(lazyPagingItems.loadState.prepend, lazyPagingItems.loadState.append) {
    // Every relaunch first removes any snackbar still showing, so a stale error prompt does not
    // outlive the state that raised it.
    snackbarHostState.currentSnackbarData?.dismiss()
    // Errors of the unrecoverable cache are not offered for retry
    val hasRecoverableError = listOf(lazyPagingItems.loadState.append, lazyPagingItems.loadState.prepend)
      .filterIsInstance<LoadState.Error>()
      .any { it.error !is UnrecoverableCacheException }
    // For example, append Error(IOException) gives true. Append Error(UnrecoverableCacheException)
    // with prepend NotLoading gives false, so no snackbar appears.
    if (hasRecoverableError) {
      // Indefinite duration with no dismiss action, so this suspends until the action is tapped,
      // the effect restarts or something dismisses the snackbar.
      when (
        snackbarHostState.showSnackbar(
          message = snackbarMessage,
          actionLabel = snackbarActionLabel,
          withDismissAction = false,
          duration = SnackbarDuration.Indefinite,
        )
      ) {
        SnackbarResult.Dismissed -> Unit
        // Only the action retries the pager. A plain dismissal does nothing.
        SnackbarResult.ActionPerformed -> lazyPagingItems.retry()
      }
    }
  }
}

/**
 * Lays out the main screen body for each SearchState. When isOnline is true, the tree and the
 * results sit side by side. Otherwise a large header with a select-base button sits above the
 * results.
 */
@Composable
private fun SearchList(
  paddingValues: PaddingValues,
  isOnline: Boolean,
  state: SearchState,
  treeListNodesExpansionState: SnapshotStateMap<TreeNode, Boolean>,
  onNodeToggle: (node: TreeNode, isExpanded: Boolean) -> Unit,
  onTreeNodeSelected: (TreeNode) -> Unit,
  onSearchItemClick: (SearchItem) -> Unit,
  onRefineClick: () -> Unit,
  onSelectBaseClick: () -> Unit,
  onRetryClick: () -> Unit,
  onActualEditionClick: () -> Unit,
  lazyPagingItems: LazyPagingItems<PagerEntity>,
) {
  val isLoaded = state is SearchState.Loaded
  // The empty Simple fallback makes the Complex check below fail for any state other than Loaded.
  val name = if (state is SearchState.Loaded) state.treeList.name else TreeName.Simple("")
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(paddingValues)
  ) {
    if (isOnline && name is TreeName.Complex) {
      Breadcrumbs(name.name, name.detail1, name.detail2)
    }
    if (isLoaded) {
      // The field always shows empty text. Both a click and clearing push an empty refine query.
      RefineTextField(text = "", enabled = isOnline, onClick = onRefineClick, onClearClick = onRefineClick)
    }
    when (state) {
      is SearchState.Loaded -> {
        if (isOnline) {
          Row(modifier = Modifier.fillMaxSize()) {
            // isLoaded true becomes isEnabled true in TreeListNode, so no count arrow is marked
            // selectable in this side panel.
            TreeList(
              modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 360.dp)
                .background(Color(0xFFF5F5F5)),
              state = state,
              treeListNodesExpansionState = treeListNodesExpansionState,
              onNodeToggle = onNodeToggle,
              onTreeNodeSelected = onTreeNodeSelected,
              isLoaded = true,
            )
            VerticalDivider(thickness = 1.dp)
            Column(modifier = Modifier.fillMaxSize()) {
              TreeListNodeHeader(state.selected.name)
              ListContent(
                modifier = Modifier.fillMaxSize(),
                state = state.emptyState,
                onActualEditionClick = onActualEditionClick,
                onSearchItemClick = onSearchItemClick,
                items = lazyPagingItems,
                onRetryClick = onRetryClick,
              )
            }
          }
        } else {
          // The header sits at the top-start, the list fills the rest, and the button floats over
          // the header's end.
          ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (header, selectBaseButton, list) = createRefs()
            LargeTreeListNodeHeader(
              modifier = Modifier.constrainAs(header) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
              },
              name = state.selected.name,
              count = state.selected.docCount,
            )
            ListContent(
              modifier = Modifier.constrainAs(list) {
                top.linkTo(header.bottom)
                bottom.linkTo(parent.bottom)
                // fillToConstraints sizes the list to the space between the header's bottom and
                // the parent's bottom, so it scrolls inside that space.
                height = Dimension.fillToConstraints
              },
              state = state.emptyState,
              onActualEditionClick = onActualEditionClick,
              onSearchItemClick = onSearchItemClick,
              items = lazyPagingItems,
              onRetryClick = onRetryClick,
              headerContent = {},
            )
            SelectBaseButton(
              modifier = Modifier
                .padding(end = 6.dp)
                .constrainAs(selectBaseButton) {
                  // Linking both top and bottom to the header centers the button vertically on it.
                  top.linkTo(header.top)
                  bottom.linkTo(header.bottom)
                  end.linkTo(parent.end)
                },
              onClick = onSelectBaseClick,
            )
          }
        }
      }

      is SearchState.Error -> {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
          NoInternetConnection(onRetryClick = onRetryClick)
        }
      }

      // Empty is the state before anything has loaded, shown as a centered spinner.
      SearchState.Empty -> {
        Box(modifier = Modifier.fillMaxSize()) {
          CircularProgressIndicator(modifier = Modifier.align(alignment = Alignment.Center))
        }
      }

      is SearchState.NothingFound -> {
        // NothingFound still goes through ListContent, which chooses the view from its emptyState.
        ListContent(
          modifier = Modifier.fillMaxSize(),
          state = state.emptyState,
          onActualEditionClick = onActualEditionClick,
          onSearchItemClick = onSearchItemClick,
          items = lazyPagingItems,
          onRetryClick = onRetryClick
        )
      }
    }
  }
}

/**
 * Draws the tree only when the state is Loaded and draws nothing otherwise. Each root is flattened
 * by treeListNodes into rows, with treeUid as the item key.
 */
@Composable
private fun TreeList(
  modifier: Modifier = Modifier,
  state: SearchState,
  treeListNodesExpansionState: SnapshotStateMap<TreeNode, Boolean>,
  onNodeToggle: (node: TreeNode, isExpanded: Boolean) -> Unit,
  onTreeNodeSelected: (TreeNode) -> Unit,
  isLoaded: Boolean,
  lazyListState: LazyListState = rememberLazyListState(),
) {
  if (state is SearchState.Loaded) {
    LazyColumn(
      modifier = modifier,
      state = lazyListState
    ) {
      for (item in state.treeList.items) {
        treeListNodes(
          node = item,
          key = { it.treeUid },
          isExpanded = { treeListNodesExpansionState[it] ?: it.isExpanded },
          childNodes = { it.items },
          item = { node, isExpanded, parentStack ->
            TreeListNode(
              node = node,
              level = parentStack.size,
              isExpanded = isExpanded,
              isSelected = node == state.selected,
              isEnabled = isLoaded,
              onExpandToggle = { clickedNode, isExpanded ->
                onNodeToggle(clickedNode, isExpanded)
              },
              onNodeClick = {
                onTreeNodeSelected(it)
              }
            )
          }
        )
      }
    }

    // Runs on first composition and whenever the tree's items change, scrolling so the selected
    // node is visible. Expansion is read the same way as for drawing, so the scroll target is
    // computed over the visible rows.
    LaunchedEffect(state.treeList.items) {
      lazyListState.scrollToSelectedItem(
        state.treeList.items,
        isSelected = { it == state.selected },
        isExpandable = { treeListNodesExpansionState[it] ?: it.isExpanded },
        getChildren = { it.items },
      )
    }
  }
}

/**
 * With no argument, both OK and dismissing pop the back stack.
 */
@Composable
private fun DialogNoResults(
  onRetryClick: () -> Unit = LocalNavigation.current.popBackStack
) {
  AlertDialog(
    onDismissRequest = onRetryClick,
    confirmButton = {
      Button(
        onClick = onRetryClick,
      ) {
        Text("ОК")
      }
    },
    containerColor = Color(AppColors.getWhite().toULong()),
    text = {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(8.dp),
        verticalArrangement = Arrangement.SpaceEvenly,
      ) {
        Text(text = "Попробуйте изменить поисковый запрос.")
      }
    }
  )
}

/**
 * Chooses the result area from the action state. For EditionUnset it also looks at the pager's
 * refresh state: an error shows NoInternetConnection, loading shows a spinner, and otherwise the
 * list appears. Prepend and append progress rows are added inside the list.
 */
@Composable
private fun ListContent(
  modifier: Modifier = Modifier,
  state: SearchActionState,
  onActualEditionClick: () -> Unit,
  onSearchItemClick: (SearchItem) -> Unit,
  items: LazyPagingItems<PagerEntity>,
  onRetryClick: () -> Unit,
  headerContent: LazyListScope.() -> Unit = {},
) {
  when (state) {
    is SearchActionState.ActualEditionSet -> {
      ActualEditionRequired(
        modifier = modifier,
        onActualEditionClick = onActualEditionClick,
      )
    }

    // Uses the dialog's default action, so closing it leaves the screen.
    SearchActionState.ActualEditionMissing -> {
      DialogNoResults()
    }

    SearchActionState.EditionUnset -> {
      val refreshLoadState = items.loadState.refresh
      when (refreshLoadState) {
        is LoadState.Error -> {
          // This box fills its parent with a fresh modifier and ignores the one passed in.
          Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            NoInternetConnection(
              onRetryClick = onRetryClick,
            )
          }
        }

        is LoadState.Loading -> {
          Box(modifier = modifier) {
            CircularProgressIndicator(
              modifier = Modifier.align(Alignment.Center)
            )
          }
        }

        is LoadState.NotLoading -> {
          // headerContent runs before the prepend spinner, so caller rows stay at the very top.
          LazyPagingSearchItemList(
            modifier = modifier,
            isLarge = false,
            lazyPagingItems = items,
            onSearchItemClick = onSearchItemClick,
            lazyListStartBlock = {
              headerContent()
              if (items.loadState.prepend is LoadState.Loading) {
                // The constant keys allow at most one spinner row at each end of the list.
                item(key = "progressPrepend") {
                  Box(modifier = Modifier.fillMaxWidth()) {
                    CircularProgressIndicator(modifier = Modifier.align(alignment = Alignment.Center))
                  }
                }
              }
            },
            lazyListEndBlock = {
              if (items.loadState.append is LoadState.Loading) {
                item(key = "progressAppend") {
                  Box(modifier = Modifier.fillMaxWidth()) {
                    CircularProgressIndicator(modifier = Modifier.align(alignment = Alignment.Center))
                  }
                }
              }
            }
          )
        }
      }
    }
  }
}

/**
 * Shows up to three labels after dropping empty ones, so positions are counted among the labels
 * that remain.
 */
@Composable
private fun Breadcrumbs(
  left: String,
  center: String = "",
  right: String = "",
) {
  Surface(
    modifier = Modifier.fillMaxWidth(),
    color = breadcrumbsBackground
  ) {
    BreadcrumbsRow(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp, vertical = 8.dp),
      views = listOf(
        left, center, right
      ).filter { it.isNotEmpty() }.mapIndexed<String, @Composable () -> Unit> { index, title ->
        {
          // For example, with an empty center, right becomes index 1 and is centered. Index 0 is
          // always the underlined DarkBlue label.
          Text(
            modifier = Modifier.wrapContentWidth(align = if (index == 1) Alignment.CenterHorizontally else Alignment.Start),
            text = title, style = MaterialTheme.typography.labelSmall,
            color = if (index == 0) DarkBlue else SecondaryTextColor,
            textDecoration = if (index == 0) TextDecoration.Underline else TextDecoration.None
          )
        }
      },
      alignment = Alignment.CenterVertically,
    )
  }
}

/**
 * Shows the node's docCount as its decimal string, so 42 becomes "42".
 */
@Composable
private fun TreeNode.toFormattedData(): String = docCount.toString()

// One tree row, indented by its depth; tapping the row toggles the node. The trailing count is
// shown unless the node is an expanded parent that cannot be searched; it selects the node only
// in the full-screen tree (isEnabled false) for a searchable parent.
@Composable
private fun TreeListNode(
  node: TreeNode,
  level: Int,
  isExpanded: Boolean,
  isSelected: Boolean,
  isEnabled: Boolean,
  onExpandToggle: (node: TreeNode, isExpanded: Boolean) -> Unit,
  onNodeClick: (TreeNode) -> Unit,
) {
  // Tapping the row passes the shown isExpanded, and onNodeToggle stores its opposite.
  TreeListItem(
    modifier = Modifier.fillMaxWidth(),
    name = node.name,
    level = level,
    isExpandable = node.items.isNotEmpty(),
    isExpanded = isExpanded,
    isSelected = isSelected,
    onClick = { onExpandToggle(node, isExpanded) },
  ) {
    val isSelectable = !isEnabled && node.items.isNotEmpty() && node.isSearchable
    // For example, an expanded, non-searchable parent hides its count, because every term is
    // false. A collapsed node, a leaf or any searchable node shows it.
    if (!isExpanded || isSelectable || node.items.isEmpty() || node.isSearchable) {
      TreeListItemTextArrow(onClick = { onNodeClick(node) }, isSelected = isSelectable, text = node.toFormattedData())
    }
  }
}
