/*
 * Builds the search-refinement screen, where a tree of sections narrows a paged list of search
 * results. RefineScreen collects the view model's TreeSearchState and paging flow, keeps the
 * tree's expansion map and a phone-only full-screen tree flag, and sends each tap either to the
 * view model or to navigation. RefineList picks the layout from the state and the tablet flag. On
 * tablets it puts RefinedTreeList beside the results; on phones the tree sits behind a select
 * button. ListContent then shows a hint, NoResults, an error, a spinner or the paged list. Effects
 * keyed on the state and on the load states drive retries, the refresh after a selection and the
 * append/prepend error snackbar.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.calvera.app.main.ui.components.ActualEditionRequired as ActualEditionHint
import com.calvera.app.main.ui.components.AutoCorrection
import com.calvera.app.main.ui.components.TreeListTopAppBar as CloseTopAppBar
import com.calvera.app.main.ui.components.LazyPagingSearchItemList
import com.calvera.app.main.ui.components.NoInternetConnection as NoConnectionError
import com.calvera.app.main.ui.components.RefineTextField
import app.search.SearchItem
import com.calvera.app.main.ui.components.SelectBaseButton
import com.calvera.app.main.ui.components.LargeTreeListNodeHeader as SelectedNodeHeader
import com.calvera.app.main.ui.components.TreeListNodeHeader as SelectedNodeTitle
import com.calvera.app.main.ui.components.SearchTopAppBar as TitleTopAppBar
import com.calvera.app.main.ui.components.CombinedSnackbarHost as ToastHost
import com.calvera.app.main.ui.components.TreeListItem
import com.calvera.app.main.ui.components.scrollToSelectedItem
import com.calvera.app.main.ui.components.treeListNodes
import com.calvera.app.main.ui.layouts.Scaffold as AppScaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.InternetAvailableEffect
import com.calvera.onlinex.repository.UnrecoverableCacheException
import app.search.RefinedTreeList as RefineTree
import app.search.Syntax
import com.calvera.app.main.ui.components.TreeListItemTextArrow
import app.ui.theme.AppColors

/**
 * isExpanded is the wide-window flag. When it is true the tree sits beside the results, and the
 * full-screen tree branch is skipped even if isTreeOpened is set.
 */
@Composable
fun RefineScreen(
    vm: RefineScreenViewModel = hiltViewModel(),
    isExpanded: Boolean,
) {
    // Each new uiState value recomposes the screen and restarts the LaunchedEffect keyed on state
    // below.
    val state by vm.uiState.collectAsState()
    // A single LazyPagingItems feeds the result list, the retry callback and every load-state
    // effect, so retry and refresh act on exactly the items on screen.
    val lazyPagingItems = vm.pagingData.collectAsLazyPagingItems()
    val navigation = LocalNavigation.current
    // Remembered so the host and its current snackbar survive recomposition. The error effect
    // writes to it, and ToastHost reads it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Per-node expansion overrides, keyed by RefineTree.Node. A node with no entry falls back to
    // its own isExpanded. The map lives here, so the full-screen tree and the tablet panel share
    // expansion.
    val treeListNodesExpansionState = remember { mutableStateMapOf<RefineTree.Node, Boolean>() }
    // На телефоне дерево разделов открывается отдельным экраном
    var isTreeOpened by remember { mutableStateOf(false) }

    // Receives the expansion shown at tap time and stores its inverse; for example, a collapsed
    // parent (false) becomes true. In the full-screen tree, a parent only folds or unfolds
    // locally, while a leaf is toggled in the view model and closes the tree. Outside it, every
    // tap both flips expansion and toggles the node.
    val onExpandClick: (RefineTree.Node, Boolean) -> Unit = { node, isExpanded ->
        treeListNodesExpansionState[node] = !isExpanded
        if (isTreeOpened) {
            // В открытом дереве выбор происходит только по узлу без вложенных разделов
            if (node.items.isEmpty()) {
                vm.toggleNode(node)
                isTreeOpened = false
            }
        } else {
            vm.toggleNode(node)
        }
    }

    // Called from a row's count arrow. It toggles the node whether or not it has children, then
    // leaves the full-screen tree.
    val onNodeClick: (RefineTree.Node) -> Unit = { node ->
        vm.toggleNode(node)
        isTreeOpened = false
    }

    // Retries the failed pages and also lets the view model leave its own error state. The
    // internet effect and every error view reuse it.
    val onRetry: () -> Unit = {
        lazyPagingItems.retry()
        vm.retryAfterError()
    }

    // If the window widens while the tree is open, the flag stays true but the results layout is
    // drawn. Narrowing the window again brings the tree back.
    if (isTreeOpened && !isExpanded) {
        AppScaffold(
            topBar = {
                CloseTopAppBar { isTreeOpened = false }
            },
            content = { paddingValues ->
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color(0xFFFFFFFF),
                ) {
                    // isTablet is false here, so a searchable parent gets a highlighted count
                    // arrow that selects it (see RefineTreeNode).
                    RefinedTreeList(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        state = state,
                        treeListNodesExpansionState = treeListNodesExpansionState,
                        onExpandClick = onExpandClick,
                        onNodeClick = onNodeClick,
                        isTablet = false,
                    )
                }
            },
        )
        // Composed only while the full-screen tree is shown, so system back closes the tree
        // instead of leaving the screen.
        BackHandler {
            isTreeOpened = false
        }
    } else {
        // The snackbar host is attached only in this branch, so the paging error snackbar is
        // visible only on the results layout.
        AppScaffold(
            topBar = {
                TitleTopAppBar(stringResource(2131886745), isExpanded)
            },
            snackbarHost = {
                ToastHost(hostState = snackbarHostState)
            },
            content = { paddingValues ->
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color(0xFFFFFFFF),
                ) {
                    // onBackClick pushes the query returned by vm.resetQuery(), while onQueryClick
                    // pushes the current query unchanged. The other action callbacks pass whatever
                    // action the view model returns straight to navByAction.
                    RefineList(
                        paddingValues = paddingValues,
                        isTablet = isExpanded,
                        state = state,
                        treeListNodesExpansionState = treeListNodesExpansionState,
                        onExpandClick = onExpandClick,
                        onNodeClick = onNodeClick,
                        onSearchItemClick = { navigation.navByAction(vm.getSearchItemAction(it)) },
                        onBackClick = { navigation.pushRefineQuery(vm.resetQuery()) },
                        onQueryClick = { navigation.pushRefineQuery(state.query) },
                        onSelectBaseClick = { isTreeOpened = true },
                        onRetryClick = onRetry,
                        onActualEditionClick = { navigation.navByAction(vm.getActualEditionAction()) },
                        onCorrectionClick = { navigation.navByAction(vm.cancelAutocorrection()) },
                        onSearchEverywhereClick = { navigation.navByAction(vm.getSearchAction()) },
                        lazyPagingItems = lazyPagingItems,
                    )
                }
            },
        )
    }

    // When connectivity comes back, both the pager and the view model retry through the same path
    // as the retry buttons.
    InternetAvailableEffect {
        onRetry()
    }

    // Restarts whenever any of the three load states changes, handing the whole combined load
    // state to the view model.
    LaunchedEffect(lazyPagingItems.loadState.refresh, lazyPagingItems.loadState.append, lazyPagingItems.loadState.prepend) {
        vm.checkUnrecoverableErrors(lazyPagingItems.loadState)
    }

    LaunchedEffect(state) {
        // Copied to a local so the smart cast to Loaded works; a delegated property cannot be
        // smart cast.
        val currentState = state
        // Only a Loaded state whose selected node has documents refreshes the pager; a selection
        // with docCount 0 skips the refresh. The effect is keyed on the whole state, so a new
        // selection or query restarts it, but an equal state does not.
        if (currentState is TreeSearchState.Loaded && currentState.selected.docCount > 0) {
            lazyPagingItems.refresh()
        }
    }

    // Hands the current treeUid to navigation on every composition, so the saved value tracks the
    // latest selection.
    navigation.SaveState(treeUid = state.treeUid)

    // Resolved during composition because stringResource is composable and cannot be called inside
    // the LaunchedEffect coroutine.
    val snackbarMessage = stringResource(2131886609)
    val snackbarActionLabel = stringResource(2131886653)

    // Keyed only on prepend and append, because ListContent shows refresh errors in place. Each
    // change cancels the previous run, and the new run first dismisses any snackbar still shown,
    // so an old error does not outlive its state.
    LaunchedEffect(lazyPagingItems.loadState.prepend, lazyPagingItems.loadState.append) {
        snackbarHostState.currentSnackbarData?.dismiss()
        // For example, if append is an Error with an IOException and prepend is NotLoading, one
        // error is found and the snackbar appears. If the only error is an
        // UnrecoverableCacheException, nothing is shown.
        val errors = listOf(lazyPagingItems.loadState.append, lazyPagingItems.loadState.prepend)
            .filterIsInstance<LoadState.Error>()
        // Ошибки невосстановимого кэша снекбаром не показываются
        if (errors.any { it.error !is UnrecoverableCacheException }) {
            // Shown with no dismiss button and Indefinite duration, so showSnackbar suspends until
            // the user taps the action or the next run of this effect dismisses it.
            when (
                snackbarHostState.showSnackbar(
                    snackbarMessage,
                    snackbarActionLabel,
                    false,
                    SnackbarDuration.Indefinite,
                )
            ) {
                // Covers the dismissal made at the start of the next run; nothing more is needed.
                SnackbarResult.Dismissed -> Unit
                SnackbarResult.ActionPerformed -> lazyPagingItems.retry()
            }
        }
    }
}

/**
 * Lays out the query field, an optional autocorrection banner and a body chosen by the state.
 * Loaded splits into a tablet side-by-side layout or a phone header plus list. Error and Loading
 * are full-body placeholders. NothingFound skips the tree and header and goes straight to
 * ListContent.
 */
@Composable
private fun RefineList(
    paddingValues: PaddingValues,
    isTablet: Boolean,
    state: TreeSearchState,
    treeListNodesExpansionState: SnapshotStateMap<RefineTree.Node, Boolean>,
    onExpandClick: (RefineTree.Node, Boolean) -> Unit,
    onNodeClick: (RefineTree.Node) -> Unit,
    onSearchItemClick: (SearchItem) -> Unit,
    onBackClick: () -> Unit,
    onQueryClick: () -> Unit,
    onSelectBaseClick: () -> Unit,
    onRetryClick: () -> Unit,
    onActualEditionClick: () -> Unit,
    onCorrectionClick: () -> Unit,
    onSearchEverywhereClick: () -> Unit,
    lazyPagingItems: LazyPagingItems<SearchItem>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // Drawn in every state, so the query can be edited or reset even while loading or after an
        // error.
        RefineTextField(state.query, isTablet, onQueryClick, onBackClick)
        // The autocorrection banner appears only for Loaded with a Fixed query. Tapping it runs
        // vm.cancelAutocorrection() through onCorrectionClick.
        if (state is TreeSearchState.Loaded) {
            when (state.syntax.query) {
                is Syntax.Query.Fixed -> AutoCorrection(state.syntax.text, onCorrectionClick)
                Syntax.Query.EmptyQuery -> Unit
            }
        }
        when (state) {
            is TreeSearchState.Loaded -> {
                if (isTablet) {
                    // The tree panel is capped at 360dp wide, and the results column fills the
                    // rest of the row.
                    Row(modifier = Modifier.fillMaxSize()) {
                        RefinedTreeList(
                            modifier = Modifier
                                .fillMaxHeight()
                                .widthIn(max = 360.dp)
                                .background(Color(0xFFF5F5F5)),
                            state = state,
                            treeListNodesExpansionState = treeListNodesExpansionState,
                            onExpandClick = onExpandClick,
                            onNodeClick = onNodeClick,
                            isTablet = true,
                        )
                        VerticalDivider(thickness = 1.dp)
                        Column(modifier = Modifier.fillMaxSize()) {
                            // The tablet title shows only the section name; the phone header below
                            // also shows docCountRefined.
                            SelectedNodeTitle(state.selected.name)
                            ListContent(
                                modifier = Modifier.fillMaxSize(),
                                isTablet = true,
                                state = state.emptyState,
                                onActualEditionClick = onActualEditionClick,
                                onSearchItemClick = onSearchItemClick,
                                onSearchEverywhereClick = onSearchEverywhereClick,
                                lazyPagingItems = lazyPagingItems,
                                onRetryClick = onRetryClick,
                                onSelectBaseClick = onSelectBaseClick,
                            )
                        }
                    }
                } else {
                    // ConstraintLayout lets the select button sit on the header's end edge,
                    // centred on it vertically, without a separate row.
                    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                        val (headerRef, buttonRef, listRef) = createRefs()
                        SelectedNodeHeader(
                            Modifier.constrainAs(headerRef) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                            },
                            state.selected.name,
                            state.selected.docCountRefined,
                        )
                        // Anchored only to the bottom of the header. The empty header lambda adds
                        // no rows above the results.
                        ListContent(
                            modifier = Modifier.constrainAs(listRef) {
                                top.linkTo(headerRef.bottom)
                            },
                            isTablet = false,
                            state = state.emptyState,
                            onActualEditionClick = onActualEditionClick,
                            onSearchItemClick = onSearchItemClick,
                            onSearchEverywhereClick = onSearchEverywhereClick,
                            lazyPagingItems = lazyPagingItems,
                            onRetryClick = onRetryClick,
                            onSelectBaseClick = onSelectBaseClick,
                            header = {},
                        )
                        // Composed after the header, so it draws on top of the header where they
                        // overlap.
                        SelectBaseButton(
                            Modifier
                                .padding(end = 6.dp)
                                .constrainAs(buttonRef) {
                                    top.linkTo(headerRef.top)
                                    bottom.linkTo(headerRef.bottom)
                                    end.linkTo(parent.end)
                                },
                            onSelectBaseClick,
                        )
                    }
                }
            }
            is TreeSearchState.Error -> {
                // Replaces everything below the query field with the retry view.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    NoConnectionError(onRetryClick)
                }
            }
            is TreeSearchState.Loading -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
            is TreeSearchState.NothingFound -> {
                // Uses the screen's isTablet so that NoResults decides whether to show the
                // phone-only link to other sections.
                ListContent(
                    modifier = Modifier.fillMaxSize(),
                    isTablet = isTablet,
                    state = state.emptyState,
                    onActualEditionClick = onActualEditionClick,
                    onSearchItemClick = onSearchItemClick,
                    onSearchEverywhereClick = onSearchEverywhereClick,
                    lazyPagingItems = lazyPagingItems,
                    onRetryClick = onRetryClick,
                    onSelectBaseClick = onSelectBaseClick,
                )
            }
        }
    }
}

/**
 * Maps a RefineState to what fills the result area. Only RefineState.Loading shows paged results,
 * and inside it the refresh load state chooses between error, spinner and list.
 */
@Composable
private fun ListContent(
    modifier: Modifier = Modifier,
    isTablet: Boolean,
    state: RefineState,
    onActualEditionClick: () -> Unit,
    onSearchItemClick: (SearchItem) -> Unit,
    onSearchEverywhereClick: () -> Unit,
    lazyPagingItems: LazyPagingItems<SearchItem>,
    onRetryClick: () -> Unit,
    onSelectBaseClick: () -> Unit,
    header: LazyListScope.() -> Unit = {},
) {
    when (state) {
        RefineState.Idle -> {
            ActualEditionHint(modifier, onActualEditionClick)
        }
        is RefineState.NoResults -> {
            // isPhone is !isTablet, so the other-sections link, which opens the tree, appears only
            // on narrow layouts.
            NoResults(
                modifier,
                state.total,
                state.query.truncated(),
                state.searchEverywhereEnabled,
                onSearchEverywhereClick,
                !isTablet,
                onSelectBaseClick,
            )
        }
        RefineState.Loading -> {
            // Only the refresh state picks these whole-area views. Append and prepend failures
            // stay inside the list and are reported by the snackbar in RefineScreen.
            when (lazyPagingItems.loadState.refresh) {
                is LoadState.Error -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        NoConnectionError(onRetryClick)
                    }
                }
                is LoadState.Loading -> {
                    Box(modifier = modifier) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
                is LoadState.NotLoading -> {
                    // The first lambda adds the caller's header before the prepend spinner; the
                    // second adds the append spinner after the items. The fixed keys allow at most
                    // one row of each.
                    LazyPagingSearchItemList(
                        modifier,
                        false,
                        lazyPagingItems,
                        onSearchItemClick,
                        {
                            header()
                            if (lazyPagingItems.loadState.prepend is LoadState.Loading) {
                                item(key = "progressPrepend") {
                                    Box(
                                        modifier = Modifier.fillMaxWidth(),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        CircularProgressIndicator()
                                    }
                                }
                            }
                        },
                        {
                            if (lazyPagingItems.loadState.append is LoadState.Loading) {
                                item(key = "progressAppend") {
                                    Box(
                                        modifier = Modifier.fillMaxWidth(),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        CircularProgressIndicator()
                                    }
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Draws nothing unless the state is Loaded. The default lazyListState is remembered per call site,
 * so the tablet panel and the full-screen tree keep separate scroll positions.
 */
@Composable
private fun RefinedTreeList(
    modifier: Modifier = Modifier,
    state: TreeSearchState,
    treeListNodesExpansionState: SnapshotStateMap<RefineTree.Node, Boolean>,
    onExpandClick: (RefineTree.Node, Boolean) -> Unit,
    onNodeClick: (RefineTree.Node) -> Unit,
    isTablet: Boolean,
    lazyListState: LazyListState = rememberLazyListState(),
) {
    if (state is TreeSearchState.Loaded) {
        LazyColumn(modifier = modifier, state = lazyListState) {
            for (node in state.treeList.items) {
                // Each root is expanded into rows. An entry in the map overrides the node's own
                // flag, and level is parentStack.size, so roots get 0 and their children 1. A row
                // is selected when it equals state.selected.
                treeListNodes(
                    node,
                    key = { it.treeUid },
                    isExpanded = { treeListNodesExpansionState[it] ?: it.isExpanded },
                    childNodes = { it.items },
                    item = { item, isExpanded, parentStack ->
                        RefineTreeNode(
                            node = item,
                            level = parentStack.size,
                            count = item.toFormattedData(),
                            isExpanded = isExpanded,
                            isSelected = item == state.selected,
                            isTablet = isTablet,
                            onExpandClick = { onExpandClick(item, isExpanded) },
                            onClick = { onNodeClick(item) },
                        )
                    },
                )
            }
        }
        // Прокрутка к выбранному узлу после обновления дерева
        LaunchedEffect(state.treeList.items) {
            // Uses the same expansion rule as the rows, so the computed position matches the
            // visible rows. The effect is keyed on the item list, so a new selection with an equal
            // list does not scroll.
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
 * A node with docCount 0 shows the literal "0". Otherwise the resource is formatted with the
 * refined count first; for example, docCountRefined 3 and docCount 12 pass "3" and "12".
 */
@Composable
private fun RefineTree.Node.toFormattedData(): String =
    if (docCount == 0) "0" else stringResource(2131886746, docCountRefined.toString(), docCount.toString())

/**
 * The empty-result view. The counts, the query and the flags come from RefineState.NoResults
 * through ListContent.
 */
@Composable
private fun NoResults(
    modifier: Modifier = Modifier,
    otherSectionsCount: Int,
    query: String,
    showSearchEverywhere: Boolean,
    onSearchEverywhereClick: () -> Unit,
    isPhone: Boolean,
    onSelectBaseClick: () -> Unit,
) {
    // One test picks the image, the headline and whether the phone link is shown. A count of 0
    // gives the second image and the headline built from the query.
    val hasOtherSections = otherSectionsCount > 0
    val painter = if (hasOtherSections) {
        painterResource(2131165466)
    } else {
        painterResource(2131165467)
    }
    val text = if (hasOtherSections) {
        buildAnnotatedString {
            append(stringResource(2131886740))
        }
    } else {
        buildAnnotatedString {
            append("По запросу ")
            // pushStyle and pop bracket only the quoted query, so the sentence around it stays
            // regular weight.
            pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
            append("«$query»")
            pop()
            append(" ничего не найдено")
        }
    }
    BoxWithConstraints(modifier = modifier) {
        // Below 360dp of width the image is hidden, and the text padding grows from 28dp to 40dp.
        val showImage = maxWidth >= 360.dp
        // "Large" needs at least 600x720dp on phones but only 360x400dp on tablets. For example, a
        // 411x891dp phone is not large, so the text spans the width with 28dp padding. A 500x600dp
        // tablet area is large, so the text is fixed at 360dp.
        val isLarge = if (isPhone) {
            maxWidth >= 600.dp && maxHeight >= 720.dp
        } else {
            maxWidth >= 360.dp && maxHeight >= 400.dp
        }
        val textModifier = if (isLarge) {
            Modifier.width(360.dp)
        } else {
            Modifier
                .fillMaxWidth()
                .padding(horizontal = if (showImage) 28.dp else 40.dp)
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The top gap is 10% of the available height.
            Spacer(modifier = Modifier.fillMaxHeight(0.1f))
            if (showImage) {
                // The image's content description reuses the plain text of the message.
                Image(painter = painter, contentDescription = text.toString())
            }
            Spacer(modifier = Modifier.height(20.dp))
            Text(text = text, modifier = textModifier)
            Spacer(modifier = Modifier.height(12.dp))
            if (showSearchEverywhere) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = Color(0xFF1A0DAB))) {
                            append(stringResource(2131886739))
                        }
                    },
                    modifier = textModifier.clickable(onClick = onSearchEverywhereClick),
                )
            }
            // Shown only on phones when other sections have documents. Tapping it opens the
            // full-screen tree.
            if (isPhone && hasOtherSections) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = Color(0xFF1A0DAB))) {
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(otherSectionsCount.toString())
                            }
                            // Russian noun agreement: 11 to 19 take the genitive plural, then a
                            // final digit of 1 takes the singular, and 2 to 4 take the genitive
                            // singular. For example, 1 and 21 give "документ", 3 gives
                            // "документа", and 5, 11 and 112 (112 % 100 = 12) give "документов".
                            val lastTwoDigits = otherSectionsCount % 100
                            append(
                                when {
                                    lastTwoDigits in 11..19 -> " документов в других разделах"
                                    otherSectionsCount % 10 == 1 -> " документ в других разделах"
                                    otherSectionsCount % 10 in 2..4 -> " документа в других разделах"
                                    else -> " документов в других разделах"
                                }
                            )
                        }
                    },
                    modifier = textModifier.clickable(onClick = onSelectBaseClick),
                )
            }
        }
    }
}

// Длинный запрос обрезается до 100 символов с многоточием
private fun String.truncated(): String =
    if (length > 100) take(100) + "\u2026" else this

// The tree's row: indented by its depth, grey when the section holds no refined documents; tapping
// the row toggles the node. The trailing count is shown unless the node is an expanded parent that
// cannot be searched; it selects the node only in the phone's full-screen tree, for a searchable
// parent.
@Composable
private fun RefineTreeNode(
    node: RefineTree.Node,
    level: Int,
    count: String,
    isExpanded: Boolean,
    isSelected: Boolean,
    isTablet: Boolean,
    onExpandClick: () -> Unit,
    onClick: () -> Unit,
) {
    // Tapping the row runs onExpandClick; only the trailing arrow runs onClick.
    TreeListItem(
        modifier = Modifier.fillMaxWidth(),
        name = node.name,
        color = if (node.docCountRefined > 0) Color(AppColors.getBlack().toULong()) else Color(0xFF7B7B7B),
        level = level,
        isExpandable = node.items.isNotEmpty(),
        isExpanded = isExpanded,
        isSelected = isSelected,
        onClick = onExpandClick,
    ) {
        // Needs a phone layout, children and isSearchable. For example, a searchable parent in the
        // tablet panel is not selectable.
        val isSelectable = !isTablet && node.items.isNotEmpty() && node.isSearchable
        // Because isSelectable implies isSearchable, this reduces to "not (expanded, with
        // children, and not searchable)". For example, an expanded searchable parent on a tablet
        // still shows its arrow, though not highlighted.
        if (!isExpanded || isSelectable || node.items.isEmpty() || node.isSearchable) {
            // The arrow's highlight comes from isSelectable, not from the row's own selection.
            TreeListItemTextArrow(onClick = onClick, isSelected = isSelectable, text = count)
        }
    }
}
