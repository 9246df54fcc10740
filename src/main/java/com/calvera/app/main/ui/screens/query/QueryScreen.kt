/*
 * Shows a query screen: a top bar whose title and color follow the view model's mode, an editable
 * query field with an optional action button, and beneath it either a list of hints or a message
 * when nothing is found. The typed text lives in local TextFieldValue state, and each text change
 * restarts an effect that calls viewModel.load; results and error come back as collected state.
 * Submitting through the button or the keyboard action calls viewModel::toAction, wrapped by
 * handleResult together with navByAction and an error callback, and a NoWordsException opens a
 * dialog. Small per-mode helpers choose the colors, labels, button visibility and IME action, so a
 * new QueryMode must be handled in each of them.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.main.ui.components.SmartHint
import com.calvera.app.main.ui.components.TextHint
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.Destination.QueryMode
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.ReportShortcut
import com.calvera.app.main.ui.tools.dropShadow
import com.calvera.app.main.ui.tools.handleResult
import com.calvera.app.main.ui.tools.runBoth
import app.search.Hint
import app.ui.theme.DarkBlue
import app.ui.theme.lightBlue as LightBlue
import app.ui.theme.mauve as Mauve
import app.ui.theme.Smoke
import app.ui.theme.Wheat
import app.ui.theme.White
import app.ui.theme.Yellow

@Composable
private fun HintsLazyColumn(
    modifier: Modifier = Modifier,
    hints: List<Hint>,
    onClick: (Hint) -> Unit
) {
    // Remembered so the scroll position survives recomposition; it is also the state the effect
    // below scrolls.
    val listState = rememberLazyListState()
    // Only the first hint flagged isMostRelevant counts. If none is flagged, mostRelevant is null
    // and indexOf returns -1: for three hints with no flag the index is -1, so the scroll below is
    // skipped.
    val mostRelevant = hints.firstOrNull { it.isMostRelevant }
    val mostRelevantIndex = hints.indexOf(mostRelevant)

    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        // Every row receives the same mostRelevant reference so that it can compare itself against
        // it.
        items(items = hints) { hint ->
            SearchViewHint(
                hint = hint,
                mostRelevant = mostRelevant
            ) {
                onClick(hint)
            }
        }
    }
    // Brings the most relevant hint into view whenever the hints change
    LaunchedEffect(hints) {
        // Guards against the -1 from indexOf when no hint is flagged.
        if (mostRelevantIndex in hints.indices) {
            listState.scrollToItem(mostRelevantIndex)
        }
    }
}

@Composable
fun QueryScreen(
    viewModel: QueryScreenViewModel = hiltViewModel()
) {
    // Only the value current at first composition seeds the field below; later emissions do not
    // rewrite what the user typed.
    val text by viewModel.queryText.collectAsState()
    // remember has no keys, so this state is created once. The whole text starts selected, so the
    // first keystroke replaces a prefilled query: for "abc" the selection is 0..3.
    val (searchValue, setSearchValue) = remember {
        mutableStateOf(
            value = TextFieldValue(
                text = text,
                selection = TextRange(0, text.length)
            )
        )
    }

    // results supplies the hints list; error decides whether that list or a message is shown.
    val searchResult by viewModel.results.collectAsState()
    val searchError by viewModel.error.collectAsState()
    // This flag is local to the composition, is set by the submit error callback and is cleared by
    // the dialog's dismissal.
    var isNoWordsDialogShown by remember {
        mutableStateOf(false)
    }
    if (isNoWordsDialogShown) {
        DialogNoWordsFound {
            isNoWordsDialogShown = false
        }
    }

    // Using the ime insets pads the content above the soft keyboard. The container is transparent,
    // so the backgrounds come from the inner modifiers.
    Scaffold(
        contentWindowInsets = WindowInsets.ime,
        containerColor = Color.Transparent,
        topBar = {
            QueryScreenHeader(
                text = queryScreenTitle(queryMode = viewModel.mode),
                color = queryHeaderColor(queryMode = viewModel.mode)
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues)
        ) {
            // onButtonClick receives the field's current text, both from the button and from the
            // Done or Search keyboard action.
            SearchTextFieldWithButton(
                text = searchValue,
                setText = setSearchValue,
                onButtonClick = viewModel::toAction.handleResult(
                    LocalNavigation.current.navByAction
                ) { throwable ->
                    if (throwable is NoWordsException) {
                        // Only NoWordsException opens the dialog; other failures passed to this
                        // callback change nothing on screen.
                        isNoWordsDialogShown = true
                    }
                },
                showButton = queryShowButton(queryMode = viewModel.mode),
                buttonText = queryButtonText(queryMode = viewModel.mode),
                buttonColor = queryButtonColor(queryMode = viewModel.mode),
                buttonTextColor = queryButtonTextColor(queryMode = viewModel.mode),
                imeAction = queryImeAction(queryMode = viewModel.mode)
            )
            // The enabled flag is whether there are no hints, which lets queryBackground drop the
            // fill in one case.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .queryBackground(viewModel.mode, searchResult.hints.isEmpty())
            ) {
                // With no error the hints are shown. A non-null error shows text only if it is a
                // NothingFoundException; any other error leaves the box empty.
                if (searchError == null) {
                    HintsLazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        hints = searchResult.hints,
                        onClick = viewModel::handleHint.runBoth(
                            LocalNavigation.current.navByAction
                        )
                    )
                } else {
                    if (searchError is NothingFoundException) {
                        Text(
                            text = stringResource(id = 2131886204),
                            modifier = Modifier.padding(
                                start = dimensionResource(id = 2131100524),
                                end = dimensionResource(id = 2131100524),
                                top = dimensionResource(id = 2131100525)
                            ),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
        }
        // Keyed on the text alone, so moving the cursor or the selection does not reload. A text
        // change cancels the running load coroutine and starts a new one, and clearing the field
        // loads "".
        LaunchedEffect(searchValue.text) {
            viewModel.load(searchValue.text)
        }
        // Runs on every recomposition of this content, so it receives the latest query text.
        LocalNavigation.current.SaveState(query = searchValue.text)
    }
    // The shortcut report is composed only in SearchPlus mode.
    if (viewModel.mode == QueryMode.SearchPlus) {
        ReportShortcut("fast_search")
    }
}

@Composable
private fun DialogNoWordsFound(onDismissRequest: () -> Unit) {
    // The OK button and a dismissal from outside call the same callback, which clears the flag in
    // QueryScreen.
    AlertDialog(
        containerColor = Smoke,
        confirmButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(id = android.R.string.ok))
            }
        },
        text = {
            Text(
                text = stringResource(id = R.string.with_no_char),
                textAlign = TextAlign.Center
            )
        },
        onDismissRequest = onDismissRequest
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun QueryScreenHeader(
    color: Color,
    text: String
) {
    // The shadow is a 1 dp downward line at 4% black. scrolledContainerColor equals
    // containerColor, so the bar keeps its color when content scrolls beneath it.
    TopAppBar(
        modifier = Modifier
            .dropShadow(
                color = Color.Black.copy(
                    alpha = 0.04f
                ),
                blurRadius = 0.dp,
                offset = DpOffset(0.dp, 1.dp)
            ),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = color,
            scrolledContainerColor = color
        ),
        title = {
            Text(
                text = text,
                color = DarkBlue,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        navigationIcon = {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null
            )
        }
    )
}

/**
 * This is a plain function, not composable. Only TextF7 is yellow; every other mode, and null,
 * gets LightBlue.
 */
private fun queryHeaderColor(queryMode: QueryMode?): Color = when (queryMode) {
    QueryMode.TextF7 -> Yellow
    else -> LightBlue
}

@Composable
private fun queryScreenTitle(queryMode: QueryMode?): String {
    // A null mode gives an empty title. The when covers null and each listed mode without an else,
    // so a new QueryMode makes this fail to compile until it is handled here.
    return when (queryMode) {
        null -> ""
        QueryMode.SearchPlus -> stringResource(id = 2131886647)
        QueryMode.TextF7 -> stringResource(id = 2131886648)
        QueryMode.Refine -> stringResource(id = 2131886646)
        QueryMode.Name -> stringResource(id = 2131886643)
        QueryMode.Text -> stringResource(id = 2131886649)
        QueryMode.Category -> stringResource(id = 2131886642)
        QueryMode.Authority -> stringResource(id = 2131886641)
        QueryMode.Number -> stringResource(id = 2131886644)
    }
}

/**
 * The button is hidden only for Category, Number and Authority; null and every other mode show it.
 */
@Composable
private fun queryShowButton(queryMode: QueryMode?) = queryMode != QueryMode.Category
        && queryMode != QueryMode.Number
        && queryMode != QueryMode.Authority

@Composable
private fun queryButtonColor(queryMode: QueryMode?) = when (queryMode) {
    // The colors are inverted for Name and Text: a LightBlue button with Mauve text, against Mauve
    // with White text elsewhere.
    QueryMode.Name, QueryMode.Text -> LightBlue
    else -> Mauve
}

@Composable
private fun queryButtonTextColor(queryMode: QueryMode?) = when (queryMode) {
    QueryMode.Name, QueryMode.Text -> Mauve
    else -> White
}

/**
 * Name and Text get the search label. Every other mode, null included, gets by_number, even the
 * modes whose button is hidden.
 */
@Composable
private fun queryButtonText(queryMode: QueryMode?) = if (
    queryMode == QueryMode.Name
    || queryMode == QueryMode.Text
) {
    stringResource(id = R.string.search)
} else {
    stringResource(id = R.string.by_number)
}

/**
 * Name, Text, Category, Authority and Number use Done; SearchPlus, TextF7, Refine and null use
 * Search. Both actions call the same onButtonClick.
 */
@Composable
private fun queryImeAction(queryMode: QueryMode?) = when (queryMode) {
    QueryMode.Name, QueryMode.Text -> ImeAction.Done
    QueryMode.Category, QueryMode.Authority, QueryMode.Number -> ImeAction.Done
    else -> ImeAction.Search
}

/**
 * The Wheat fill is skipped only in TextF7 mode with no hints. TextF7 with two hints, or Text with
 * zero hints, still gets Wheat.
 */
private fun Modifier.queryBackground(queryMode: QueryMode?, enabled: Boolean): Modifier {
    if (queryMode == QueryMode.TextF7 && enabled) {
        return this
    }
    return background(color = Wheat)
}

@Composable
private fun SearchTextFieldWithButton(
    text: TextFieldValue,
    setText: (TextFieldValue) -> Unit,
    showButton: Boolean,
    onButtonClick: (String) -> Unit,
    buttonText: String,
    buttonTextColor: Color,
    buttonColor: Color,
    imeAction: ImeAction
) {
    // Remembered so that the modifier and the effect at the end refer to the same requester.
    val focusRequester = remember { FocusRequester() }
    ConstraintLayout(
        modifier = Modifier
            .background(
                color = Wheat
            )
    ) {
        val (textField, queryButton, dividerRef) = createRefs()
        // The field fills the width and ends where the button starts.
        TextField(
            value = text,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(
                    focusRequester = focusRequester
                )
                .constrainAs(textField) {
                    linkTo(
                        start = parent.start,
                        end = queryButton.start
                    )
                },
            textStyle = MaterialTheme.typography.bodyLarge,
            shape = RectangleShape,
            colors = TextFieldDefaults.colors(
                focusedTextColor = DarkBlue,
                focusedContainerColor = Wheat,
                unfocusedContainerColor = Wheat,
                disabledContainerColor = Wheat,
                cursorColor = DarkBlue,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    onButtonClick(text.text)
                },
                onSearch = {
                    onButtonClick(text.text)
                }
            ),
            onValueChange = {
                setText(it)
            },
            trailingIcon = {
                if (text.text.isNotEmpty()) {
                    // The clear icon shows only while there is text. Tapping it sets an empty
                    // TextFieldValue, which restarts the load effect in QueryScreen with "".
                    Icon(
                        modifier = Modifier.clickable(
                            onClick = {
                                setText(
                                    TextFieldValue()
                                )
                            }
                        ),
                        imageVector = Icons.Filled.Clear,
                        contentDescription = null
                    )
                }
            },
            singleLine = false,
            maxLines = 3
        )
        // When showButton is false the button is not composed at all, and only the field and
        // divider remain.
        if (showButton) {
            Button(
                shape = RoundedCornerShape(5.dp),
                modifier = Modifier
                    .padding(
                        end = 16.dp
                    )
                    .constrainAs(queryButton) {
                        // With bias 0.5 the button sits centered in the space between the field's
                        // end and the parent's end, and it is vertically aligned with the field.
                        linkTo(
                            start = textField.end,
                            end = parent.end,
                            bias = 0.5f
                        )
                        centerVerticallyTo(
                            other = textField
                        )
                    },
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonColor
                ),
                onClick = {
                    onButtonClick(text.text)
                }
            ) {
                Text(
                    text = buttonText,
                    color = buttonTextColor
                )
            }
        }
        // fillToConstraints stretches the 1 dp line across the parent's full width, pinned to the
        // bottom, at 8% black.
        HorizontalDivider(
            modifier = Modifier.constrainAs(dividerRef) {
                linkTo(
                    start = parent.start,
                    end = parent.end
                )
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            },
            thickness = 1.dp,
            color = Color.Black.copy(
                alpha = 0.08f
            )
        )
    }

    // The Unit key makes this run once when the composable enters composition, not on each
    // recomposition, so the field takes focus on opening.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

@Composable
private fun SearchViewHint(
    hint: Hint,
    mostRelevant: Hint?,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Only a TextHint is told whether it is the most relevant hint, by equals against
        // mostRelevant. SmartHint rows ignore that flag, and any other Hint subtype renders as an
        // empty full-width column.
        when (hint) {
            is Hint.SmartHint -> SmartHint(
                hint = hint,
                onClick = onClick
            )

            is Hint.TextHint -> TextHint(
                hint = hint,
                isMostRelevant = hint == mostRelevant,
                onClick = onClick
            )

            else -> {}
        }
    }
}
