/*
 * Builds the search card form: a screen with a top bar, a scrollable column of fields and bottom
 * buttons, all driven by SearchCardScreenViewModel state flows. SearchCardScreen collects the card
 * and autocorrection state and hands them to SearchCardContent, which lays out the name, text,
 * date, category, authority and number fields. Each field is a SearchCardField that turns a tap or
 * a press release into a single onClick call and then drops focus. Field taps push hint dialogs,
 * while clear icons and date controls ask the view model for a new card or Action, which the
 * navigation then applies. CalendarBlock keeps its own picker visibility flags, and
 * SearchCardScreen owns the dialog shown when submitting fails with BadDateException.
 */
package com.calvera.app.main.ui.screens.search_card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.search.Syntax
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.main.ui.components.AutoCorrection
import com.calvera.app.main.ui.components.DropdownTextField
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.handleResult
import com.calvera.app.main.ui.tools.passResultTo
import com.calvera.onlinex.model.TreeListQuery
import app.ui.theme.AppColors
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun SearchCardScreen(
    vm: SearchCardScreenViewModel = hiltViewModel()
) {
    // collectAsState subscribes to the view model's flow, so each newly emitted card recomposes
    // the screen with the new field values.
    val searchCardState by vm.searchCardState.collectAsState()
    // remember keeps this flag only across recompositions, and it starts again as false when the
    // screen enters composition.
    var isBadDateDialogShown by remember { mutableStateOf(false) }
    val autocorrectionState by vm.autocorrectionState.collectAsState()
    // The name hint comes from autocorrectionState.name and the text hint from
    // autocorrectionState.text. Both go to SearchCardContent as Syntax values, which shows a hint
    // only when its query is Fixed.
    val original = autocorrectionState.name
    val corrected = autocorrectionState.text

    Scaffold(
        topBar = {
            SearchCardScreenComposables.lambda1()
        },
        bottomBar = {
            BottomButtons(
                vm::submit.handleResult(LocalNavigation.current.navByAction) { throwable ->
                    if (throwable is BadDateException) {
                        // Only BadDateException opens the dialog; any other throwable passed to
                        // this lambda leaves the screen unchanged.
                        isBadDateDialogShown = true
                    }
                },
                vm::resetDate.passResultTo(LocalNavigation.current.pushAdvancedSearch),
            )
        },
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            color = Color(0xFFFAFAFA),
        ) {
            // The view model goes down with the state so that the field callbacks can ask it for
            // the next card or Action.
            SearchCardContent(
                vm = vm,
                original = original,
                corrected = corrected,
                searchCardState = searchCardState,
            )
        }
    }

    // The dialog is emitted after the Scaffold so it draws over it. Dismissing it and pressing OK
    // both clear the flag, which removes the dialog on the next recomposition.
    if (isBadDateDialogShown) {
        AlertDialog(
            onDismissRequest = {
                isBadDateDialogShown = false
            },
            confirmButton = {
                OutlinedButton(
                    onClick = {
                        isBadDateDialogShown = false
                    }
                ) {
                    // Uses the platform's own OK string instead of an app resource.
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = {
                Text(stringResource(R.string.search_card_bad_date_title))
            },
            text = {
                Text(stringResource(R.string.search_card_bad_date_message))
            },
            containerColor = Color(AppColors.getWhite().toULong()),
        )
    }
}

/**
 * Wraps DropdownTextField with fixed colours and a clear icon. Both a tap through the modifier and
 * a press release from the field's interaction source set onClickReaction, which composition then
 * consumes to call onClick once.
 */
@Composable
private fun SearchCardField(
    label: String = "",
    value: String = "",
    placeholder: String = "",
    maxLines: Int = 4,
    onClick: () -> Unit,
    readOnly: Boolean = false,
    onValueChanged: (String) -> Unit = {},
    onTrailingIconClicked: () -> Unit = {},
    labelValue: String = "",
) {
    val focusManager = LocalFocusManager.current
    // This flag carries input events into composition, where the block at the end of this function
    // acts on it.
    var onClickReaction by remember { mutableStateOf(false) }

    DropdownTextField(
        value = value,
        modifier = Modifier
            .clickable { onClickReaction = true }
            .fillMaxWidth()
            .clearAndSetSemantics { contentDescription = labelValue },
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedIndicatorColor = Color(0xDE705DC1),
            unfocusedIndicatorColor = Color(0xFFC8C8C8),
            focusedLabelColor = Color(0xDE705DC1),
            unfocusedLabelColor = Color(0xFFC8C8C8),
        ),
        // Presses on the text field itself are reported through its interaction source
        interactionSource = remember { MutableInteractionSource() }
            .also { interactionSource ->
                LaunchedEffect(interactionSource) {
                    // The collection runs inside a LaunchedEffect keyed on the remembered source,
                    // so it starts once per field and is cancelled when the field leaves
                    // composition.
                    interactionSource.interactions.collect {
                        // Only Release counts, so a press that is cancelled does not open
                        // anything, and nothing fires while the finger is still down.
                        if (it is PressInteraction.Release) {
                            onClickReaction = true
                        }
                    }
                }
            },
        onValueChanged = {
            onValueChanged(it)
        },
        label = {
            if (label.isNotEmpty()) {
                // A read-only field that holds a value shows an empty label, so a filled range
                // field shows only its date. The label stays while the field is empty.
                Text(
                    if (readOnly && value.isNotEmpty()) "" else label,
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        },
        placeholder = {
            Text(placeholder, color = Color(0x67000000))
        },
        trailingIcon = {
            if (value.isNotEmpty()) {
                // The clear icon exists only while there is a value, so an empty field offers
                // nothing to clear.
                IconButton(onClick = { onTrailingIconClicked() }) {
                    // There is no icon description because clearAndSetSemantics on the field's
                    // modifier replaces its children's semantics with labelValue.
                    Icon(Icons.Filled.Clear, contentDescription = null)
                }
            }
        },
        singleLine = true,
        maxLines = maxLines,
    )

    // The flag is reset before onClick runs, so a recomposition caused by onClick does not call it
    // a second time.
    if (onClickReaction) {
        onClickReaction = false
        onClick()
        // Focus is cleared after the click so the field does not stay focused once its hints
        // screen or picker has opened.
        focusManager.clearFocus()
    }
}

/**
 * Two radio rows pick the date mode, and value.isPeriod() decides which one is selected and
 * whether one field or two are shown. A date from the first picker goes to onDateClearListener and
 * one from the range picker goes to onDateEndRangeClearListener. The clear icons pass null to the
 * same callbacks.
 */
@Composable
private fun CalendarBlock(
    value: TreeListQuery.SearchCard.Date,
    isValidDate: Boolean,
    onClickDate: () -> Unit,
    onClickRange: () -> Unit,
    onDateEndRangeClearListener: (LocalDate?) -> Unit,
    onDateClearListener: (LocalDate?) -> Unit,
) {
    var isShowDatePicker by remember { mutableStateOf(false) }
    var isShowRangeDatePicker by remember { mutableStateOf(false) }

    // The picker always gets show = true. Whether it appears depends on this flag, which only its
    // onDismiss sets back to false.
    if (isShowDatePicker) {
        ShowDatePicker(
            show = true,
            onApplyAction = onDateClearListener,
            onDismiss = {
                isShowDatePicker = false
            }
        )
    }
    if (isShowRangeDatePicker) {
        ShowDatePicker(
            show = true,
            onApplyAction = onDateEndRangeClearListener,
            onDismiss = {
                isShowRangeDatePicker = false
            }
        )
    }

    val isRange = value.isPeriod()

    // The radio row is measured 10.dp wider on each side than the parent allows, so it can reach
    // into the column's horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .ignoreHorizontalParentPadding(10.dp),
        horizontalArrangement = Arrangement.Absolute.Right,
    ) {
        // The whole half-row is clickable, so tapping the caption switches the mode just as the
        // radio button does.
        Row(
            modifier = Modifier
                .weight(0.5f)
                .clickable { onClickDate() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(
                selected = !isRange,
                onClick = { onClickDate() }
            )
            Text(stringResource(R.string.search_card_form_date_on_the_date))
        }

        Row(
            modifier = Modifier
                .weight(0.5f)
                .clickable { onClickRange() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(
                selected = isRange,
                onClick = { onClickRange() },
            )
            Text(stringResource(R.string.search_card_form_date_between))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
    ) {
        if (isRange) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.Right,
            ) {
                // The two weights of 0.49 leave room between the boxes for the dash separator.
                Box(modifier = Modifier.weight(0.49f)) {
                    // The range start is read through toEncodedString(), and a null result gives
                    // an empty field. The single-date field reads it the same way.
                    val dateStart = value.toEncodedString()?.toText() ?: ""
                    SearchCardField(
                        label = stringResource(R.string.calendar_date_from),
                        value = dateStart,
                        onClick = {
                            isShowDatePicker = true
                        },
                        readOnly = true,
                        onTrailingIconClicked = {
                            onDateClearListener(null)
                        },
                        labelValue = labelForE2E(dateStart, "Начальная дата диапазона"),
                    )
                }

                Text(
                    "-",
                    modifier = Modifier
                        .padding(horizontal = 5.dp)
                        .align(Alignment.CenterVertically),
                )

                Box(modifier = Modifier.weight(0.49f)) {
                    // The range end comes from value.to. When it is null the field stays empty and
                    // shows no clear icon.
                    val dateEnd = value.to?.toText() ?: ""
                    SearchCardField(
                        label = stringResource(R.string.calendar_date_to),
                        value = dateEnd,
                        onClick = {
                            isShowRangeDatePicker = true
                        },
                        readOnly = true,
                        onTrailingIconClicked = {
                            onDateEndRangeClearListener(null)
                        },
                        labelValue = labelForE2E(dateEnd, "Конечная дата диапазона"),
                    )
                }
            }

            // The error text appears only in range mode, driven by vm.isDateValid() as read during
            // composition.
            if (!isValidDate) {
                Text(
                    stringResource(R.string.search_card_form_error_empty_date_or_invalid_date_range),
                    color = Color(0xFFB00020),
                    fontSize = 12.sp,
                )
            }
        } else {
            val date = value.toEncodedString()?.toText() ?: ""
            // This field is not marked read-only, but its onValueChanged is the default no-op, so
            // the date changes only through the picker or the clear icon.
            SearchCardField(
                label = "",
                value = date,
                onClick = {
                    isShowDatePicker = true
                },
                onTrailingIconClicked = {
                    onDateClearListener(null)
                },
                labelValue = labelForE2E(date, "Точная дата"),
            )
        }
    }
}

// Joins the label and the value, or returns the label alone when there is no value.
private fun labelForE2E(value: String?, label: String): String {
    // For example, an empty value gives just the label, and a value of "15" gives "label: 15".
    return if (value.isNullOrEmpty()) label else "$label: $value"
}

private fun LocalDate.toText(): String {
    // The pattern gives a zero-padded two-digit day and month separated by dots, followed by the
    // year. The formatter is built again on every call.
    val formatter = DateTimeFormatter.ofPattern("dd.MM.uuuu")
    return this.format(formatter)
}

// Lets the content measure wider than the parent by [horizontal] on each side.
fun Modifier.ignoreHorizontalParentPadding(horizontal: Dp): Modifier {
    // Measures the content with maxWidth raised by twice the given padding. At a density of 2,
    // 10.dp adds 20 px per side, so the width limit grows by 40 px. The layout reports the child's
    // own size and places it at the origin.
    return layout { measurable, constraints ->
        val placeable = measurable.measure(
            constraints.copy(maxWidth = constraints.maxWidth + horizontal.roundToPx() * 2)
        )
        layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}

// The scrollable card fields with their autocorrection hints. A field tap opens its hints screen;
// a clear icon gives the card without that field, and the date controls give the Action that sets
// the date, both applied through the navigation.
@Composable
private fun SearchCardContent(
    vm: SearchCardScreenViewModel,
    original: Syntax,
    corrected: Syntax,
    searchCardState: TreeListQuery.SearchCard,
) {
    // The navigation is read once here because a CompositionLocal can only be read during
    // composition, not inside the click lambdas below.
    val navigation = LocalNavigation.current
    // verticalScroll comes before padding, so the padding is part of the scrolled content and
    // moves with it.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {
        // A null field becomes "", so SearchCardField hides its clear icon and labelForE2E returns
        // the bare label. The hints dialog still receives the raw, possibly null, value.
        val nameValue = searchCardState.name ?: ""
        SearchCardField(
            label = stringResource(R.string.widget_name),
            value = nameValue,
            onClick = { navigation.pushHintsNameDialog(searchCardState.name) },
            onTrailingIconClicked = { navigation.pushAdvancedSearch(vm.clearName()) },
            labelValue = labelForE2E(nameValue, "Название документа"),
        )
        // A corrected field shows the correction; its button searches with the text as typed.
        if (original.query is Syntax.Query.Fixed) {
            // cancelAutocorrection receives the original Syntax, and navByAction applies the
            // Action it returns.
            AutoCorrection(original.text) { navigation.navByAction(vm.cancelAutocorrection(original)) }
        }
        Spacer(modifier = Modifier.size(20.dp))

        val textValue = searchCardState.text ?: ""
        SearchCardField(
            label = stringResource(R.string.widget_text),
            value = textValue,
            onClick = { navigation.pushHintsTextDialog(searchCardState.text) },
            onTrailingIconClicked = { navigation.pushAdvancedSearch(vm.clearTextField()) },
            labelValue = labelForE2E(textValue, "Текст документа"),
        )
        // This hint is the same kind as the name hint but uses the text field's Syntax, so each
        // field is undone separately.
        if (corrected.query is Syntax.Query.Fixed) {
            AutoCorrection(corrected.text) { navigation.navByAction(vm.cancelAutocorrection(corrected)) }
        }
        Spacer(modifier = Modifier.size(20.dp))

        // The radio buttons switch the date mode; a picked date, or null from a clear icon, sets
        // the single date or the start of the range, and the range picker sets its end.
        CalendarBlock(
            value = searchCardState.date,
            isValidDate = vm.isDateValid(),
            onClickDate = { navigation.navByAction(vm.setExactDateMode()) },
            onClickRange = { navigation.navByAction(vm.setPeriodDateMode()) },
            onDateEndRangeClearListener = { navigation.navByAction(vm.setEndDate(it)) },
            onDateClearListener = { navigation.navByAction(vm.setDate(it)) },
        )
        Spacer(modifier = Modifier.size(20.dp))

        // The category, authority and number fields display the text of their objects, and their
        // hint dialogs receive the whole object.
        val category = searchCardState.category?.text ?: ""
        SearchCardField(
            label = stringResource(R.string.type),
            value = category,
            onClick = { navigation.pushHintsCategoryDialog(searchCardState.category) },
            onTrailingIconClicked = { navigation.pushAdvancedSearch(vm.clearSourceField()) },
            labelValue = labelForE2E(category, "Вид документа"),
        )
        Spacer(modifier = Modifier.size(20.dp))

        val authority = searchCardState.authority?.text ?: ""
        SearchCardField(
            label = stringResource(R.string.signed),
            value = authority,
            onClick = { navigation.pushHintsAuthorityDialog(searchCardState.authority) },
            onTrailingIconClicked = { navigation.pushAdvancedSearch(vm.getInitialSearchCard()) },
            labelValue = labelForE2E(authority, "Принявший орган"),
        )
        Spacer(modifier = Modifier.size(20.dp))

        val number = searchCardState.number?.text ?: ""
        SearchCardField(
            label = stringResource(R.string.number),
            value = number,
            onClick = { navigation.pushHintsNumberDialog(searchCardState.number) },
            onTrailingIconClicked = { navigation.pushAdvancedSearch(vm.clearDateType()) },
            labelValue = labelForE2E(number, "Номер документа"),
        )
    }
}
