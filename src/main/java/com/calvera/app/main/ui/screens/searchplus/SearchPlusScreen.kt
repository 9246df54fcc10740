/*
 * Shows the search-plus screen. SearchPlusScreen collects the view model's state, keeps the
 * see-also open flag, and lets SearchPlusScreenContent build the body from the model, the padding,
 * that flag and the State. SearchPlusContent picks what to draw from the SearchPlusState subtype
 * and, for NotLoaded, from its emptyState; every action it uses comes in as a parameter, so it
 * reads no view model itself. The success list adds its optional blocks in a fixed order under
 * stable keys, and both court-practice blocks are classic views inflated through AndroidView.
 */
package com.calvera.app.main.ui.screens.searchplus

import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import app.search.SearchItem
import app.search.SearchPlus
import app.search.Syntax
import com.calvera.app.R
import com.calvera.app.main.ui.components.AutoCorrection
import com.calvera.app.main.ui.components.BackIconButton
import com.calvera.app.main.ui.components.NoInternetConnection
import com.calvera.app.main.ui.components.RefineTextField
import com.calvera.app.main.ui.components.SearchItem
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.passResultTo
import com.calvera.app.main.ui.screens.searchplus.SearchState as EmptyState

/**
 * The search-plus screen (route searchPlus): the query bar over the quick results of the saved
 * query.
 */
@Composable
fun SearchPlusScreen(
    isExpanded: Boolean,
    vm: SearchPlusScreenViewModel = hiltViewModel(),
) {
    // The State object, not its value, is passed on, so the body reads it where it is needed; the
    // top bar reads state.value for the status text on each recomposition.
    val state = vm.state.collectAsState()
    val navigation = LocalNavigation.current
    // Whether the see-also block is open; kept across recreation.
    val isSeeAlsoExpanded = rememberSaveable { mutableStateOf(false) }

    Scaffold(
        topBar = {
            Column(modifier = Modifier.statusBarsPadding()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    BackIconButton()
                    // A tap on the bar opens the query screen with the current query; the clear
                    // icon opens it empty.
                    RefineTextField(
                        text = state.value.getStatusText(),
                        enabled = isExpanded,
                        onClick = CurrentQueryFunction(vm).passResultTo(navigation.pushSearchPlusQuery),
                        onClearClick = DefaultQueryFunction(vm).passResultTo(navigation.pushSearchPlusQuery),
                    )
                }
            }
        },
        containerColor = Color.White,
    ) { padding ->
        SearchPlusScreenContent(vm, padding, isExpanded, isSeeAlsoExpanded, state).invoke()
    }

    // Each shown state is reported once: the flag goes back to false on every change and on
    // leaving the screen (ResetOnDispose), and to true for the new state.
    // The flag stays set while its result is on screen.
    DisposableEffect(vm, state.value) {
        vm.reportPending.value = true
        ResetOnDispose(vm)
    }
}

/**
 * The body for each state: a spinner while loading, the retry, advice or nothing-found panel when
 * there are no results, and otherwise the list (court-practice title, autocorrection, results, the
 * button that searches in court practice, see-also).
 */
@Composable
internal fun SearchPlusContent(
    padding: PaddingValues,
    showArb: Boolean,
    state: SearchPlusState,
    onSearchItemClickAction: (SearchItem) -> Unit,
    cancelAutocorrectionAction: () -> Unit,
    onSeeAlsoItemClickAction: (SearchPlus.SeeAlsoItem) -> Unit,
    adviseSearchInArbAction: (Boolean) -> Unit,
    adviseSearchInTextAction: () -> Unit,
    retryAction: () -> Unit,
    listState: MutableState<Boolean>,
) {
    // The box fills the space inside the Scaffold padding, so the spinner and the retry panel are
    // centred below the top bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        // The when covers every SearchPlusState: Loading shows only the spinner, NotLoaded shows
        // the panel for its emptyState (None draws nothing), and Success shows the list.
        when (state) {
            is SearchPlusState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            is SearchPlusState.NotLoaded -> when (state.emptyState) {
                is EmptyState.None -> Unit
                is EmptyState.Retry -> Box(modifier = Modifier.align(Alignment.Center)) {
                    // The inner box does the centring, because NoInternetConnection is called
                    // without a modifier.
                    NoInternetConnection(onRetryClick = retryAction)
                }
                is EmptyState.NothingFound -> Text(
                    text = stringResource(R.string.search_plus_nothing_found),
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.bodyLarge,
                )
                is EmptyState.AdviseSearchByText -> Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(text = stringResource(R.string.search_plus_advise_text), style = MaterialTheme.typography.bodyLarge)
                    // This action takes no argument, unlike the court-practice advice, which sends
                    // a flag.
                    TextButton(onClick = adviseSearchInTextAction) {
                        Text(text = stringResource(R.string.search_plus_advise_text_button))
                    }
                }
                // The advice row is the view that AdviseSearchInArbInflater inflates; its button
                // searches the query in the preset court-practice base.
                is EmptyState.AdviseSearchInArb -> AndroidView(
                    modifier = Modifier.fillMaxWidth(),
                    factory = { context ->
                        AdviseSearchInArbInflater(LayoutInflater.from(context), null, false).also { binding ->
                            binding.adviseButton.setOnClickListener { adviseSearchInArbAction(true) }
                        }.root
                    },
                )
            }
            is SearchPlusState.Success -> {
                val screenData = state.screenData
                val options = screenData.results.options
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Court-practice results get the header view first. It is inflated with no
                    // parent and false, so AndroidView attaches its root, and with no update block
                    // it stays as created.
                    if (screenData.isArbSearching) {
                        item(key = "arbTitle") {
                            AndroidView(
                                modifier = Modifier.fillMaxWidth(),
                                factory = { context -> ArbHeaderInflater(LayoutInflater.from(context), null, false).root },
                            )
                        }
                    }
                    // When the syntax query is the Fixed kind, the autocorrection row shows
                    // options.syntax.text and offers its cancel action.
                    if (options.syntax.query is Syntax.Query.Fixed) {
                        item(key = "autocorrection") {
                            AutoCorrection(options.syntax.text, cancelAutocorrectionAction)
                        }
                    }
                    // Result rows have no key, so they are told apart by position, and the index
                    // is unused; isLarge follows showArb for every row.
                    itemsIndexed(screenData.results.items) { _, searchItem ->
                        SearchItem(
                            searchItem = searchItem,
                            isLarge = showArb,
                            onClick = remember(onSearchItemClickAction, searchItem) {
                                // Remembered per action and item, so a recomposition reuses the
                                // same click handler for an unchanged row.
                                ItemSelectAction(onSearchItemClickAction, searchItem)
                            },
                        )
                    }
                    // Offered only while the results are not from court practice already.
                    if (!screenData.isArbSearching) {
                        // This button sends false to adviseSearchInArbAction, while the advice
                        // panel's button sends true, so the handler can tell the two entry points
                        // apart.
                        item(key = "searchInArb") {
                            DismissButton(onClick = { adviseSearchInArbAction(false) })
                        }
                    }
                    // The see-also block exists only when it has items; its open flag is the
                    // MutableState kept by SearchPlusScreen, read and written here.
                    if (options.seeAlso.items.isNotEmpty()) {
                        item(key = "seeAlso") {
                            SeeAlso(
                                seeAlso = options.seeAlso,
                                onSelect = onSeeAlsoItemClickAction,
                                isExpanded = listState.value,
                                onExpandedChange = { listState.value = it },
                            )
                        }
                    }
                    // An 8 dp spacer ends every successful list.
                    item(key = "spacer") {
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}

/**
 * The button under the results that searches the same query in court practice: a text button.
 */
@Composable
internal fun DismissButton(onClick: () -> Unit) {
    // Full width with 8 dp side padding.
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
    ) {
        Text(text = stringResource(R.string.search_plus_advise_arb_button))
    }
}

/**
 * The see-also block: a header between two dividers whose icon opens or closes the list of
 * related queries; each open row gives its item to onSelect.
 */
@Composable
internal fun SeeAlso(
    seeAlso: SearchPlus.SeeAlso,
    onSelect: (SearchPlus.SeeAlsoItem) -> Unit,
    isExpanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.12f))
        // The whole header row toggles the list by sending the opposite of isExpanded. SeeAlso
        // keeps no state of its own, so the list opens only after the caller stores the new value.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onExpandedChange(!isExpanded) }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all free width and pushes the chevron to the end.
            Text(
                text = stringResource(R.string.search_plus_see_also),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            // The chevrons of the tree lists: up while open, down while closed.
            Image(
                painter = painterResource(if (isExpanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down),
                contentDescription = if (isExpanded) "Свернуть список Смотреть также" else "Развернуть список Смотреть также",
            )
        }
        HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.12f))
        // Rows are composed only while the list is open; each row sends its own item to onSelect.
        if (isExpanded) {
            // A plain forEach in a Column, so all see-also items are composed together inside the
            // single lazy item seeAlso.
            seeAlso.items.forEach { item ->
                Text(
                    text = item.text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(item) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
