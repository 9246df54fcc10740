/*
 * Holds a drop-down field's texts and options, and checks a submitted value against the option
 * ids.
 */
package formfields

import com.calvera.app.main.ui.screens.auth.models.DropDownListItem

data class DropDownFieldConfig(
    override val id: String,
    val isRequired: Boolean,
    val header: String,
    val footer: String,
    val placeholder: String,
    val failedValidation:String,
    val list: List<DropDownListItem>
): Field2 {
    /**
     * An optional field accepts any value, and a required one accepts only an exact id match, so
     * an empty list rejects every value.
     */
    fun isValidOption(value: String): Boolean {
        if (isRequired) {
            if (list.isNotEmpty()) {
                list.forEach {
                    if (value == it.id) {
                        return true
                    }
                }
            }
        } else {
            return true
        }
        return false
    }
}
