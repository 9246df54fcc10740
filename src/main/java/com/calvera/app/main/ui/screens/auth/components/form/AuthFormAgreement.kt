/*
 * Binds the form state's agreement checkbox and error, plus the view model's handlers, to
 * showPersonalDataAgreement.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.passResultTo

@Composable
internal fun AuthFormAgreement(
    state: State<AuthFormState>,
    viewModel: AuthFormViewModel
) {
    // The last argument joins getAgreementAction to navByAction through passResultTo, with
    // navigation taken from LocalNavigation during composition.
    showPersonalDataAgreement(
        state.value.agreementCheckbox,
        state.value.agreementError,
        viewModel::setAgreementAccepted,
        (viewModel::getAgreementAction).passResultTo(
            LocalNavigation.current.navByAction
        )
    )
}
