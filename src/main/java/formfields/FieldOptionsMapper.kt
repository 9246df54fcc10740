/*
 * Decodes the option strings of a text field into Compose keyboard settings and loads the auth
 * field config from JSON. Unrecognised or empty strings fall back to a default setting, and the
 * decoders are exposed as function values for TextOptionsTextField's secondary constructor.
 */
package formfields

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import app.form.FormConfig
import com.calvera.app.main.ui.screens.auth.models.AuthFieldsConfigRaw
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

object FieldOptionsMapper {

    val parseAutoCapitalization : (String) -> KeyboardCapitalization =
        (::toAutoCapitalization)
    val parseAutocorrection : (String) -> Boolean =
        (::isOn)
    val parseEnterButtonType : (String) -> ImeAction =
        (::toEnterButtonType)
    val parseKeyboardType : (String) -> KeyboardType =
        (::toKeyboardType)


    /**
     * Only the exact, case-sensitive string "on" counts as on.
     */
    private fun isOn(value: String) = value == "on"

    private fun toAutoCapitalization(value: String): KeyboardCapitalization {
        return when (value) {
            "words" -> KeyboardCapitalization.Words
            "allCharacters" -> KeyboardCapitalization.Characters
            else -> KeyboardCapitalization.None
        }
    }

    private fun toEnterButtonType(value: String): ImeAction {
        return when (value) {
            "next" -> ImeAction.Next
            else -> ImeAction.Default
        }
    }

    private fun toKeyboardType(value: String): KeyboardType {
        return when (value) {
            "phone" -> KeyboardType.Phone
            "email" -> KeyboardType.Email
            else -> KeyboardType.Text
        }
    }

    /**
     * A new Moshi instance is built on each call. When parsing fails, the JSON from FormConfig is
     * parsed instead; that second parse is not caught, so its exceptions reach the caller.
     */
    fun parseAuthFieldsConfig(json: String): AuthFieldsConfigRaw? {
        val moshi = Moshi.Builder().build()
        val jsonAdapter: JsonAdapter<AuthFieldsConfigRaw> =
            moshi.adapter(AuthFieldsConfigRaw::class.java)
        return try {
            jsonAdapter.fromJson(json)
        } catch (e: Exception) {
            jsonAdapter.fromJson(FormConfig().json)
        }
    }
}
