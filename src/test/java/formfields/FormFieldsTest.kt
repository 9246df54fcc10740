package formfields

import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import app.form.FormConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FormFieldsTest {
    @Test
    fun builtInFormBecomesFieldConfigs() {
        val fields = FieldOptionsMapper.parseAuthFieldsConfig(FormConfig().json)!!.userInfo.mapNotNull { it.create() }

        assertEquals(listOf("name", "email", "specialization"), fields.map { it.id })
        val name = fields[0] as TextFieldConfig
        assertEquals(KeyboardCapitalization.Words, name.textOptions.autoCapitalization)
        assertTrue(name.textOptions.autocorrection)
        assertEquals(KeyboardType.Email, (fields[1] as TextFieldConfig).textOptions.keyboardType)
        assertEquals(9, (fields[2] as DropDownFieldConfig).list.size)
    }

    @Test
    fun unreadableJsonFallsBackToTheBuiltInForm() {
        val fields = FieldOptionsMapper.parseAuthFieldsConfig("{\"userInfo\": 5}")!!.userInfo

        assertEquals(3, fields.size)
    }
}
