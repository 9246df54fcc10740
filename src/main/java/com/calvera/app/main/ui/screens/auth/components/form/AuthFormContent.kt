/*
 * Shows the login fields with their per-field validation errors, sending clear and change events
 * to the view model and caller. When a field asks for a drop-down, the request fills the caller's
 * MutableState pair, which opens the list and sets its content.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import com.calvera.auth.model.UserInfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import formfields.Field2

@Composable
internal fun AuthFormContent(
    state: State<AuthFormState>,
    viewModel: AuthFormViewModel,
    userInfo: UserInfo,
    items: List<Field2>,
    clearListener: () -> Unit,
    consumer: (UserInfo) -> Unit,
    showDropDown: MutableState<Boolean>,
    dropDownState: MutableState<DropDownState?>
) {
    showFieldsLogin(
        userInfo,
        state.value.mapFieldValidationErrors,
        items,
        viewModel::clearFieldError,
        clearListener,
        consumer,
        { id, value, title, list ->
            showDropDown.value = true
            // Items are keyed by id with associateBy, so items that share an id collapse to the
            // last one in the list.
            dropDownState.value = DropDownState(
                id,
                value,
                title,
                list.associateBy { item -> item.id }
            )
        }
    )
}
