/*
 * Writes a 40 by 30 PNG into the cache directory and starts ZoomActivity with the file's URI as
 * intent data. It waits for the image view to get a drawable of width 40, then closes the activity
 * with its close button.
 */
package com.calvera.news

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.calvera.news.html.android.ZoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ZoomActivityTest {
    @Test
    fun showsTheImageOfItsIntentAndCloses() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "article.png")
        file.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val intent = Intent(context, ZoomActivity::class.java).setData(Uri.fromFile(file))
        val activity = Robolectric.buildActivity(ZoomActivity::class.java, intent).setup().get()

        // The drawable is waited for instead of read at once, because it may not be set right
        // after setup.
        val drawable = awaitOnMain { activity.binding.zoomImage.drawable }
        assertEquals(40, drawable.intrinsicWidth)
        activity.binding.closeButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
