/*
 * Holds the auth form's validation state and decides whether a submission may proceed. submitForm
 * calls markSubmitted and then validateFields, which rebuilds the error map from the field configs
 * and the user's values and publishes it through one StateFlow. The result is success with the
 * same UserInfo only when the agreement is accepted and no field is flagged. The UI clears single
 * field errors with clearFieldError and toggles the agreement with setAgreementAccepted, which
 * also resets the agreement error.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.lifecycle.ViewModel
import com.calvera.app.settings.Settings
import com.calvera.app.util.logEvent
import com.calvera.onlinex.model.Action
import formfields.DropDownFieldConfig
import formfields.Field2
import formfields.TextFieldConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.calvera.auth.model.UserInfo

class AuthFormViewModel(
    private val settings: Settings,
) : ViewModel() {
    private val mutableState = MutableStateFlow(AuthFormState())
    val state: StateFlow<AuthFormState> = mutableState.asStateFlow()

    fun submitForm(form: List<Field2>, userInfo: UserInfo): Result<UserInfo> {
        return if (checkFormValid(form, userInfo)) {
            // The failure carries a bare Throwable with no message, so which fields failed can
            // only be read from state.
            Result.success(userInfo)
        } else Result.failure(Throwable())
    }

    private fun checkFormValid(
        form: List<Field2>,
        data: UserInfo,
    ): Boolean {
        markSubmitted()

        // Read after markSubmitted, so an unchecked agreement already shows as an error at this
        // point.
        val agreementError = state.value.agreementError
        validateFields(form, data)
        // Example: with the agreement checked and fields a and b where only b fails, the map is
        // {b=true}, so the result is false.
        return !agreementError && !state.value.mapFieldValidationErrors.values.contains(true)
    }

    // Validates every field and stores the resulting error state
    private fun validateFields(
        form: List<Field2>,
        userInfo: UserInfo,
    ) {
        fun validateTextField(state: AuthFormState, field: TextFieldConfig): AuthFormState {
            // A missing value is checked as the empty string, so whether absence fails depends on
            // what the field config accepts.
            val value = userInfo.fields[field.id] ?: ""
            val validationResult = field.matchesValue(value)

            return if (validationResult) {
                state
            } else {
                // Only failures are recorded, so a passing field has no entry in the map. If
                // several fields share an id, one failure keeps the flag true.
                state.copy(mapFieldValidationErrors = state.mapFieldValidationErrors + (field.id to true))
            }
        }

        // validate drop down field values
        fun validateDropDownField(state: AuthFormState, field: DropDownFieldConfig): AuthFormState {
            val value = userInfo.fields[field.id] ?: ""
            val validationResult = field.isValidOption(value)

            return if (validationResult) {
                state
            } else {
                state.copy(mapFieldValidationErrors = state.mapFieldValidationErrors + (field.id to true))
            }
        }

        // Starts from a fresh state that keeps only the checkbox, so errors from earlier submits
        // are dropped.
        var state = AuthFormState(agreementCheckbox = this.state.value.agreementCheckbox)

        // check agreement
        val currentState = this.state.value
        if (!currentState.agreementCheckbox) {
            state = state.copy(agreementError = true)
        }

        form.forEach { field ->
            state = when (field) {
                is TextFieldConfig -> {
                    validateTextField(state, field)
                }

                is DropDownFieldConfig -> {
                    validateDropDownField(state, field)
                }
            }
        }

        // The new state is published in one assignment, so collectors never see a partly validated
        // map.
        mutableState.value = state
    }

    fun clearFieldError(id: String) {
        // Stores an explicit false rather than removing the key; both read as no error during
        // validation.
        mutableState.value = state.value.copy(
            mapFieldValidationErrors = state.value.mapFieldValidationErrors + (id to false)
        )
    }

    private fun markSubmitted() {
        // This only ever sets the error. Clearing happens in setAgreementAccepted.
        if (!mutableState.value.agreementCheckbox) {
            mutableState.value = mutableState.value.copy(
                agreementError = true,
            )
        }
    }

    fun getAgreementAction(): Action {
        logEvent("auth_screen_form_agreement_click")
        // Logs the click, then returns an action that opens the agreement page in the browser.
        return Action.ExternalAppAction(
            "https://login.app-vendor.example/mobile-access/agreement/",
            Action.AppType.BROWSER
        )
    }

    fun setAgreementAccepted(accepted: Boolean) {
        logEvent("auth_screen_form_agreement_changed", "accepted" to accepted.toString())
        // Checking or unchecking both clear agreementError, so the error reappears only at the
        // next submit.
        mutableState.value = mutableState.value.copy(
            agreementCheckbox = accepted,
            agreementError = false
        )
    }

}
