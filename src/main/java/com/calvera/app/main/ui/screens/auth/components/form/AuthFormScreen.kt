/*
 * Hosts the sign-in form and its drop-down dialog. The field values live with the caller: they
 * arrive as userInfo and changes go back through onUpdateUserInfo. The view model's state is
 * collected once and shared by the content and the agreement. submit is also shared, by the
 * sign-in button and the form content. Opening a drop-down fills two remembered states, and the
 * dialog is drawn only while both are set. Picking an item writes its id under the field's id and
 * closes the dialog.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import auth.components.AuthTitle
import com.calvera.app.R
import com.calvera.app.main.ui.components.AuthButtons
import com.calvera.app.main.ui.components.AuthLayout
import com.calvera.app.main.ui.screens.auth.models.DropDownListItem
import com.calvera.auth.model.UserInfo
import formfields.Field2

/**
 * The sign-in form (AuthScreen's Form state): the configured fields and the agreement above, the
 * sign-in button and the button that goes on without signing in below. The sign-in button and the
 * Go key check the form first (AuthFormViewModel.submitForm); only a valid form reaches
 * onSubmitClick. A drop-down field opens a dialog with its items.
 */
@Composable
internal fun AuthFormScreen(
    modifier: Modifier = Modifier,
    userInfo: UserInfo,
    userInfoForm: List<Field2>,
    onUpdateUserInfo: (UserInfo) -> Unit,
    onSubmitClick: () -> Unit,
    onWithoutAuthClick: () -> Unit,
    isExpanded: Boolean = false,
    viewModel: AuthFormViewModel = hiltViewModel(),
) {
    val state = viewModel.state.collectAsState()
    val showDropDown = remember { mutableStateOf(false) }
    val dropDownState = remember { mutableStateOf<DropDownState?>(null) }
    // A failed submitForm result is ignored; only a successful one calls onSubmitClick. The
    // trailing Unit makes the lambda a () -> Unit, so it can be passed as a click handler.
    val submit = {
        viewModel.submitForm(userInfoForm, userInfo).onSuccess { onSubmitClick() }
        Unit
    }

    Column(modifier = modifier) {
        AuthLayout(
            isExpanded,
            content = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    AuthTitle(title = stringResource(R.string.auth_form_title))
                    // showDropDown and dropDownState are passed down so the content can open the
                    // dialog that this screen draws further below.
                    AuthFormContent(
                        state,
                        viewModel,
                        userInfo,
                        userInfoForm,
                        submit,
                        onUpdateUserInfo,
                        showDropDown,
                        dropDownState
                    )
                    AuthFormAgreement(state, viewModel)
                }
            },
            buttons = {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    AuthButtons(text = stringResource(R.string.login2), onClick = submit)
                    // The text button under the form goes on without signing in.
                    TextButton(onClick = onWithoutAuthClick, content = AuthFormSingletons.textButtonContent)
                }
            }
        )
    }

    // The state is copied into a local so the null check smart-casts it for both the dialog call
    // and the onSelect closure.
    val openDropDown = dropDownState.value
    // Both conditions are needed. Dismissing only resets showDropDown, so the last DropDownState
    // stays set but no dialog is drawn.
    if (showDropDown.value && openDropDown != null) {
        DropDownDialog(
            state = openDropDown,
            onDismiss = { showDropDown.value = false },
            onSelect = { item ->
                showDropDown.value = false
                onUpdateUserInfo(UserInfo(userInfo.fields + (openDropDown.id to item.id)))
            }
        )
    }
}

/**
 * The items of a drop-down field as radio rows; OK takes the marked item, nothing marked keeps
 * the field as it was.
 */
@Composable
private fun DropDownDialog(
    state: DropDownState,
    onDismiss: () -> Unit,
    onSelect: (DropDownListItem) -> Unit,
) {
    // The initial mark is the item stored under the field's current value. It is none when the
    // value is null or not among the items. Keying remember on state resets the mark whenever a
    // different drop-down opens.
    val selected: MutableState<DropDownListItem?> = remember(state) { mutableStateOf(state.value?.let { state.items[it] }) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(state.title) },
        text = {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Items appear in the iteration order of the items map.
                items(state.items.values.toList()) { item ->
                    DropDownItemContent(item, selected)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { selected.value?.let(onSelect) ?: onDismiss() }) {
                Text(stringResource(R.string.abc_ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        }
    )
}
