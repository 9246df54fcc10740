/*
 * Applies or removes an override customization file depending on the intent action. For
 * "overrideEnabled" it copies the intent's data into a private file, clears stored user data in
 * the background if asked, then installs the customization. For "overrideDisabled" it deletes that
 * file and clears overrides. Any other action only shows the layout and its finish button.
 */
package com.calvera.app.settings

import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.calvera.app.R
import com.calvera.app.core.AppConfig
import com.calvera.app.core.AppScope
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.CacheDatabaseHelper
import com.calvera.app.storage.FavStorage
import com.calvera.app.storage.history.HistoryDatabase2
import customization.CustomizationInstaller
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OverrideCustomizationActivity : SettingsBaseActivity() {
    companion object

    /**
     * Writes to <packageName>_override_customization.xml in filesDir and overwrites any earlier
     * copy; a null uri throws, and a null input stream leaves the file empty.
     */
    private fun copyOverrideFile(uri: Uri?) {
        val filename = filesDir.absolutePath + File.separatorChar + String.format(
            "%s_override_customization.xml", packageName
        )
        contentResolver.openInputStream(uri!!).use { inputStream ->
            FileOutputStream(filename, false).use { outputStream ->
                inputStream?.let { it.copyTo(outputStream) }
            }
        }
    }

    lateinit var customization: AppConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customization)
        val title = findViewById<TextView>(R.id.dialogTitle)!!
        when (intent.action) {
            "overrideEnabled" -> {
                copyOverrideFile(intent.data)
                title.text = getString(R.string.override_enabled)

                // Drop stored user data so it is rebuilt for the new customization
                if (intent.getBooleanExtra("cleaning", false)) {
                    // The clearing is launched on the app scope and not awaited, so the install
                    // below can run before it finishes.
                    AppScope.getAppScope().launch {
                        withContext(Dispatchers.IO) {
                            FavStorage.getInstance().flush()
                            HistoryDatabase2.getInstance().clearAll()
                            AbstractDocStorage.getInstance().clearCache()
                            CacheDatabaseHelper.getInstance().clearCache()
                        }
                    }
                }

                CustomizationInstaller(customization).install(this)
            }

            "overrideDisabled" -> {
                // deleteFile takes a bare name inside filesDir, so only the file name is passed;
                // it is the same file that copyOverrideFile writes.
                deleteFile(
                    File(
                        filesDir, String.format("%s_override_customization.xml", packageName)
                    ).name
                )
                title.text = getString(R.string.override_disabled)
                this.customization.clearOverrides()
            }
        }

        // The screen stays open after either action until the user presses this button.
        findViewById<Button>(R.id.finishActivity)!!.setOnClickListener {
            finish()
        }
    }
}
