package customization

import android.content.Context
import android.util.Xml
import com.calvera.app.core.AppConfig
import java.io.File
import org.xmlpull.v1.XmlPullParser

/**
 * Applies the override file that OverrideCustomizationActivity copies to
 * files/<package>_override_customization.xml: each `<string name=..>` and `<bool name=..>` entry,
 * in the resource form of values/customization.xml, overrides the AppConfig value of that name.
 * Without the file nothing changes.
 */
class CustomizationInstaller(private val customization: AppConfig) {

    fun install(context: Context) {
        val file = File(context.filesDir, "${context.packageName}_override_customization.xml")
        if (!file.exists()) return
        file.inputStream().use { input ->
            val parser = Xml.newPullParser()
            parser.setInput(input, null)
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                val name = parser.getAttributeValue(null, "name") ?: continue
                when (parser.name) {
                    "string" -> customization.overrideString(name, parser.nextText())
                    "bool" -> customization.overrideBoolean(name, parser.nextText().trim().toBoolean())
                }
            }
        }
    }
}
