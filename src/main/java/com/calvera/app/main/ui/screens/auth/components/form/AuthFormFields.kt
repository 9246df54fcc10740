/*
 * Turns a list of field configs into form inputs. Current values come from UserInfo.fields and
 * error flags from a map, both keyed by field id. Text fields change their value directly through
 * onUpdateUserInfo. Drop-down fields only hand their id, current item id, header and items to
 * onOpenDropDown; their value changes later, when the caller writes the chosen item's id back.
 * FieldText skips any empty header, footer or error text.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.FieldErrorBorder
import app.ui.theme.MediumGray
import app.ui.theme.PrimaryTextColor
import com.calvera.app.main.ui.screens.auth.models.DropDownListItem
import com.calvera.auth.model.UserInfo
import formfields.DropDownFieldConfig
import formfields.Field2
import formfields.TextFieldConfig

/**
 * The configured fields of the sign-in form (AuthFormContent calls it), in their order: each with
 * its header, its input, and below it the field's
 * failed-validation text while it is flagged, else its footer. Typing or opening a list clears
 * the field's error flag; values go back as a new UserInfo.
 */
@Composable
internal fun showFieldsLogin(
    userInfo: UserInfo,
    errors: Map<String, Boolean>,
    fields: List<Field2>,
    onClearError: (String) -> Unit,
    onEndInput: () -> Unit,
    onUpdateUserInfo: (UserInfo) -> Unit,
    onOpenDropDown: (String, String?, String, List<DropDownListItem>) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        fields.forEach { field ->
            val isError = errors[field.id] == true
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                when (field) {
                    is TextFieldConfig -> {
                        FieldText(field.header, PrimaryTextColor)
                        // An unset value shows as an empty string, and an empty placeholder is
                        // passed as null so no label is drawn. Each keystroke first clears the
                        // field's error, then sends a new UserInfo whose map is the old one plus
                        // this id mapped to the typed text, replacing any earlier value under that
                        // id.
                        AuthFormTextField(
                            text = userInfo.fields[field.id] ?: "",
                            label = field.placeholder.takeIf { it.isNotEmpty() },
                            isError = isError,
                            onValueChange = { value ->
                                onClearError(field.id)
                                onUpdateUserInfo(UserInfo(userInfo.fields + (field.id to value)))
                            },
                            capitalization = field.textOptions.autoCapitalization,
                            autoCorrect = field.textOptions.autocorrection,
                            keyboardType = field.textOptions.keyboardType,
                            imeAction = field.textOptions.enterButtonType,
                            onEndInput = onEndInput
                        )
                        // While the field is flagged, this line shows failedValidation in the
                        // error colour; otherwise it shows the footer in grey. Either text may be
                        // empty, and then no line is drawn.
                        FieldText(if (isError) field.failedValidation else field.footer, if (isError) FieldErrorBorder else MediumGray)
                    }

                    is DropDownFieldConfig -> {
                        // A drop-down stores an item id, not the item's text. The shown text is
                        // the value of the first item whose id matches. When nothing matches, for
                        // example when the stored id is null or absent from the list, the field is
                        // blank.
                        val selectedId = userInfo.fields[field.id]
                        FieldText(field.header, PrimaryTextColor)
                        AuthFormClickField(
                            text = field.list.firstOrNull { it.id == selectedId }?.value ?: "",
                            placeholder = field.placeholder.takeIf { it.isNotEmpty() },
                            isError = isError,
                            onClick = {
                                onClearError(field.id)
                                onOpenDropDown(field.id, selectedId, field.header, field.list)
                            }
                        )
                        // Same rule as for text fields: failedValidation in the error colour while
                        // flagged, else the footer in grey, and nothing when the chosen text is
                        // empty.
                        FieldText(if (isError) field.failedValidation else field.footer, if (isError) FieldErrorBorder else MediumGray)
                    }
                }
            }
        }
    }
}

// An empty text takes no line.
@Composable
private fun FieldText(text: String, color: androidx.compose.ui.graphics.Color) {
    if (text.isNotEmpty()) {
        Text(text = text, color = color, style = MaterialTheme.typography.bodyMedium)
    }
}
