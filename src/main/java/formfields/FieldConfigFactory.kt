/*
 * Builds a typed field config from a raw description according to its type string, returning null
 * for any type other than "text" or "dropDownList". A missing regex, failure text or option list
 * becomes an empty string or an empty list.
 */
package formfields

import com.calvera.app.main.ui.screens.auth.models.FieldConfigRaw

fun FieldConfigRaw.create():Field2? = when (this.type) {
    "text" -> TextFieldConfig(
        id = this.id,
        isRequired = this.isRequired,
        validationRegex = this.validationRegex ?: "",
        header = this.header,
        footer = this.footer,
        placeholder =  this.placeholder,
        failedValidation = this.failedValidation?: "",
        textOptions = this.textOptions?.run {
            // Decodes the raw option strings; when options are absent, the all-empty default gives
            // no capitalisation, no autocorrection, a text keyboard and the default enter action.
            TextOptionsTextField(
                autoCapitalizationEncoded = autoCapitalization,
                autocorrectionEncoded = autoCorrection,
                keyboardTypeEncoded = keyboardType,
                enterButtonTypeEncoded = enterButtonType
            )
        } ?: TextOptionsTextField()
    )

    "dropDownList" -> DropDownFieldConfig(
        id = this.id,
        isRequired = this.isRequired,
        header = this.header,
        footer = this.footer,
        placeholder = this.placeholder,
        failedValidation = this.failedValidation?: "",
        list = this.list ?: listOf()
    )
    else -> null
}
