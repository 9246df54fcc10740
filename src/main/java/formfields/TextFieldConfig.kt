/*
 * Holds a text field's texts, validation pattern and keyboard options, and checks input against
 * the pattern.
 */
package formfields

data class TextFieldConfig(
    override val id: String,
    val isRequired: Boolean,
    val validationRegex: String,
    val header: String,
    val footer: String,
    val placeholder: String,
    val failedValidation:String,
    val textOptions: TextOptionsTextField
) :Field2{
    /**
     * matches needs the whole string to match. With the pattern \d+, an optional field accepts ""
     * and "12" but rejects "12a". A required field with no pattern accepts anything, including "".
     */
    fun matchesValue(value: String): Boolean {
        if (isRequired) {
            if (validationRegex.isNotEmpty()) {
                return validationRegex.toRegex().matches(value)
            } else
                return true
        } else {
            if (validationRegex.isNotEmpty()) {
                return validationRegex.toRegex().matches(value) || value.isEmpty()
            }
            return true
        }
    }
}
