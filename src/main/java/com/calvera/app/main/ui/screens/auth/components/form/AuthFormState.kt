/*
 * Holds the auth form's agreement checkbox, its error flag and the validation errors for each
 * field.
 */
package com.calvera.app.main.ui.screens.auth.components.form

data class AuthFormState(
    val agreementCheckbox: Boolean = false,
    val agreementError: Boolean = false,
    val mapFieldValidationErrors: Map<String, Boolean> = mapOf(),
)
