/*
 * Shows a modal bottom sheet for entering a name, with a title bar and a text field pre-filled
 * with a starting value. The field's state is held in a saveable TextFieldValue. The app bar's
 * apply button reads that state and passes the plain string to the caller's applyResult callback.
 * A shared FocusRequester links the sheet and the field. The passed DialogState controls whether
 * the sheet is shown, and applying does not dismiss the sheet inside this function.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import com.calvera.app.main.ui.components.LazyModalBottomSheet
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.tools.clickableIf
import app.ui.theme.AppColors

/**
 * With alwaysEnabled false, the apply button is disabled and drawn at 0.2f alpha while the field
 * is empty, and typing any character brings it back to 1f. With the default true, the button stays
 * enabled even when the text is empty, so applyResult can receive an empty string.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EnterNameDialog(
    dialogState: DialogState,
    startText: String,
    title: String,
    applyButtonText: String,
    alwaysEnabled: Boolean = true,
    @DrawableRes iconRes: Int? = null,
    applyResult: (String) -> Unit,
    onCancel: () -> Unit
) {
    // The state is keyed on startText, so a different starting value rebuilds it and drops the
    // user's edits. With the same key, TextFieldValue.Saver keeps the text, cursor and selection
    // across recreation. Destructuring the MutableState gives the current value and its setter,
    // and the setter is used directly as the field's onValueChange.
    val (text, setText) = rememberSaveable(startText, stateSaver = TextFieldValue.Saver) {
        // Because the selection covers the whole text, "Report" starts with selection 0..6, so the
        // first typed character replaces the old name instead of being added to it.
        createTextState(startText)
    }
    // The same requester goes to the sheet and to the text field, so the dialog can move focus
    // into the field.
    val focusRequester = remember { FocusRequester() }

    LazyModalBottomSheet(
        dialogState = dialogState,
        showDivider = true,
        focusRequester = focusRequester,
        title = {
            TopAppBar(
                title = {
                    Row(modifier = Modifier.padding(vertical = 20.dp)) {
                        // With a null iconRes, the row shows only the title text.
                        iconRes?.let {
                            Image(
                                painter = painterResource(iconRes),
                                contentDescription = "Добавить объект",
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .align(Alignment.CenterVertically)
                            )
                        }
                        // The title is limited to one line, so a long title ends in an ellipsis
                        // instead of wrapping.
                        Text(
                            title,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = Color(AppColors.getBlack().toULong()),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                },
                navigationIcon = {
                    Image(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "Закрыть",
                        modifier = Modifier
                            .padding(16.dp, 20.dp)
                            .clickableIf(false) {
                                dialogState.dismiss()
                                onCancel()
                            }
                    )
                },
                actions = {
                    val enabled = remember(alwaysEnabled, text) { alwaysEnabled || text.text.isNotEmpty() }
                    TextButton(
                        onClick = { applyResult(text.text) },
                        modifier = Modifier.alpha(if (enabled) 1f else 0.2f),
                        enabled = enabled
                    ) {
                        Text(
                            applyButtonText,
                            color = Color(AppColors.getDarkBlue().toULong()),
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(AppColors.getLightGray().toULong()),
                    scrolledContainerColor = Color(AppColors.getLightGray().toULong())
                )
            )
        },
        modifier = Modifier.background(Color(AppColors.getPureWhite().toULong()))
    ) {
        // The box fills the sheet content and uses the same white as the sheet's own background,
        // so the space below the field matches the field's container color.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(AppColors.getPureWhite().toULong()))
        ) {
            // All container colors are white and all indicator colors are transparent, so the
            // field shows no underline or background change between focused, unfocused and
            // disabled states. The focusRequester modifier attaches this field to the same
            // requester that was handed to the sheet.
            TextField(
                value = text,
                onValueChange = setText,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color(AppColors.getBlack().toULong()),
                    focusedContainerColor = Color(AppColors.getPureWhite().toULong()),
                    unfocusedContainerColor = Color(AppColors.getPureWhite().toULong()),
                    disabledContainerColor = Color(AppColors.getPureWhite().toULong()),
                    cursorColor = Color(AppColors.getBlack().toULong()),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
        }
    }
}

// Initial field value with the whole text selected.
private fun createTextState(
    text: String
): MutableState<TextFieldValue> =
    mutableStateOf(TextFieldValue(text, TextRange(0, text.length)))
