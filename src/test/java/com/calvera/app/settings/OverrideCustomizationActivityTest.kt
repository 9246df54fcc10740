/*
 * Drives OverrideCustomizationActivity twice in a row under Robolectric: first with an intent
 * carrying a content URI, then with one carrying none. After each run it checks the dialog title,
 * the override file in the app's files directory and the aboutAppName the injector reports. Both
 * activities share the application built by AppKit, so the second run sees the file and override
 * state that the first one left behind.
 */
package com.calvera.app.settings

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.calvera.app.AppKit
import com.calvera.app.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverrideCustomizationActivityTest {

    /**
     * Another app hands over an override file: it is copied into the app's files and its values
     * override the customization at once; the second action deletes it and drops the overrides.
     */
    @Test
    fun overrideFileIsInstalledThenRemoved(): Unit = AppKit().use { kit ->
        val config = kit.app.injector
        // Read before any override is installed, so the last assertion can check that the value
        // returns to it.
        val appName = config.aboutAppName
        val uri = Uri.parse("content://com.example.files/override.xml")
        // The shadow content resolver serves these bytes for the URI, so the activity gets a
        // resource file holding a single string when it reads the URI.
        shadowOf(kit.app.contentResolver).registerInputStream(uri,
            """<resources><string name="about_screen_title_app_name">Test build</string></resources>""".byteInputStream())
        val file = File(kit.app.filesDir, "${kit.app.packageName}_override_customization.xml")

        val enabled = Robolectric.buildActivity(OverrideCustomizationActivity::class.java, Intent("overrideEnabled", uri)).setup().get()
        assertEquals("Override enabled", enabled.findViewById<TextView>(R.id.dialogTitle)!!.text.toString())
        assertTrue(file.exists())
        assertEquals("Test build", config.aboutAppName)

        val disabled = Robolectric.buildActivity(OverrideCustomizationActivity::class.java, Intent("overrideDisabled")).setup().get()
        assertEquals("Override disabled", disabled.findViewById<TextView>(R.id.dialogTitle)!!.text.toString())
        assertFalse(file.exists())
        assertEquals(appName, config.aboutAppName)
    }
}
