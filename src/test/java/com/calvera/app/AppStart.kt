package com.calvera.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import com.calvera.app.core.InitActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README, "Start"): `mvn -B test -Pstart [-Dstart.uri=<deep link>]`. The stub
 * servers start on loopback ports and the app's settings point at them (AppKit); InitActivity starts
 * with the deep link, if one is given, and hands over to MainActivity, whose screen texts are printed
 * and drawn to target/start.png. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // Frames come only as the clock moves: drawn natively, the screen's endless animations would
        // otherwise keep the looper from ever going idle.
        ShadowChoreographer.setPaused(true)
        AppKit().use { kit ->
            val intent = Intent(kit.app, InitActivity::class.java)
            System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(it)
            }
            val activity = kit.launch(intent).get()
            val screen = Screen(activity).waitFor("Home")
            println("Screen texts:")
            screen.texts().forEach { println("  $it") }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${png.absolutePath}")
        }
    }
}
