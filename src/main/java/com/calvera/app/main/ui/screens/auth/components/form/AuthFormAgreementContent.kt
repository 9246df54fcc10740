/*
 * Lays out the agreement as a column: first a row with the checkbox beside two texts, then the
 * optional error line. The caller owns the checked state. Toggling the box only reports the new
 * value through onCheckedChange, and the caller must pass it back as checked before the box
 * changes. Tapping the underlined link text calls onLinkClick.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import app.ui.theme.DarkBlue
import app.ui.theme.FieldErrorBorder
import app.ui.theme.PrimaryTextColor
import com.calvera.app.R

/**
 * The personal-data agreement of the sign-in form: a checkbox with its text, the agreement link,
 * and the error text while the agreement is flagged.
 */
@Composable
internal fun showPersonalDataAgreement(
    checked: Boolean,
    isError: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onLinkClick: () -> Unit,
) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // While isError is set, only the unchecked outline takes the error colour; a checked
            // box keeps the default colours.
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = if (isError) CheckboxDefaults.colors(uncheckedColor = FieldErrorBorder) else CheckboxDefaults.colors()
            )
            Column {
                Text(
                    text = stringResource(R.string.auth_form_agreement),
                    color = PrimaryTextColor,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Only this second text is clickable; tapping the agreement text above it does not
                // toggle the checkbox.
                Text(
                    text = stringResource(R.string.auth_form_agreement_link),
                    modifier = Modifier.clickable(onClick = onLinkClick),
                    color = DarkBlue,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // The error line uses the same colour as the flagged checkbox outline, so the message and
        // the box match.
        if (isError) {
            Text(
                text = stringResource(R.string.auth_form_agreement_error),
                color = FieldErrorBorder,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
