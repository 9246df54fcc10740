/*
 * Keyboard settings for a text field.
 */
package formfields

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

data class TextOptionsTextField (
    val autoCapitalization: KeyboardCapitalization,
    val autocorrection: Boolean,
    val keyboardType: KeyboardType,
    val enterButtonType: ImeAction
){
    /**
     * Decodes each encoded string through FieldOptionsMapper, so an empty or unknown string gives
     * the default: None, false, Text or Default.
     */
    constructor(autoCapitalizationEncoded:String = "",
                autocorrectionEncoded:String = "",
                keyboardTypeEncoded:String = "",
                enterButtonTypeEncoded:String = ""): this(
        FieldOptionsMapper.parseAutoCapitalization(autoCapitalizationEncoded),
        FieldOptionsMapper.parseAutocorrection(autocorrectionEncoded),
        FieldOptionsMapper.parseKeyboardType(keyboardTypeEncoded),
        FieldOptionsMapper.parseEnterButtonType(enterButtonTypeEncoded))
}
