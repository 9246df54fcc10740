/*
 * Opens NewsPageActivity the way the app does, through NewsArticleLauncher, inside an AppKit whose
 * news server answers from stubs. start fires the launcher on the application context and builds
 * the activity from the next intent Robolectric recorded. One test checks the rendered article and
 * related items, the side insets, the share chooser and scrolling to an anchor. The other checks
 * that a failed load shows the error view and that retry asks the server again.
 */
package com.calvera.news.activity

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calvera.app.AppKit
import com.calvera.app.R
import com.calvera.news.html.android.Ref
import launcher.NewsArticleLauncher
import newsbindings.NewsConfigImpl
import com.calvera.news.awaitOnMain
import com.calvera.news.textViews
import com.calvera.news.html.android.RefSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The article page as the app opens it (NewsArticleLauncher), over the news server of stubs/. */
@RunWith(RobolectricTestRunner::class)
class NewsPageActivityTest {

    private fun AppKit.start(newsId: Int): NewsPageActivity {
        // The launcher gets the application context, and starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        NewsArticleLauncher.open(app, Ref.News(newsId)) { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        return Robolectric.buildActivity(NewsPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun rendersTheArticleWithSimilarNewsSharesAndScrollsToAnAnchor(): Unit = AppKit().use { kit ->
        val app = kit.app
        val activity = kit.start(101)
        val list = activity.binding.newsPageRecyclerView
        // Waits until "Sick leave rules" is among the rendered texts, then checks that the other
        // expected texts are there too.
        val shown = awaitOnMain { textViews(list).map { it.text.toString() }.takeIf { "Sick leave rules" in it } }
        assertTrue(shown.containsAll(listOf("Tax return forms updated", "Details", "Deadline moved", "Sick leave rules")))
        assertEquals(View.GONE, activity.binding.includeError.root.visibility)

        // Side insets pad the root's start and end (left and right here) on top of its own padding.
        val root = activity.binding.root
        ViewCompat.dispatchApplyWindowInsets(root, WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(10, 0, 20, 0)).build())
        assertEquals(10 to 20, root.paddingLeft to root.paddingRight)

        shadowOf(activity).clickMenuItem(R.id.action_settings)
        val chooser = awaitOnMain { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the SEND intent in EXTRA_INTENT. Its text is the title NewsConfigImpl
        // gives for 101.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(NewsConfigImpl().getTitle(101), send.getStringExtra(Intent.EXTRA_TEXT))

        // The "#details" link scrolls its heading up to just below the toolbar.
        val withLink = textViews(list).first { it.text.startsWith("The forms change") }
        val text = withLink.text as Spanned
        text.getSpans(0, text.length, RefSpan::class.java).single().onClick(withLink)
        val heading = textViews(list).first { it.text.toString() == "Details" }
        // Each poll advances the main looper by 100 ms so the scroll can run. It then compares the
        // heading's top in the window with the toolbar's bottom.
        awaitOnMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            IntArray(2).also { heading.getLocationInWindow(it) }[1].takeIf { it == activity.binding.newsPageToolbar.bottom }
        }
        // Unit makes the lambda return Unit, as the test declares, instead of the value
        // awaitOnMain returned.
        Unit
    }

    @Test
    fun aFailedLoadOffersRetryWhichLoadsAgain(): Unit = AppKit().use { kit ->
        val server = kit.news
        val activity = kit.start(999)
        val error = activity.binding.includeError
        awaitOnMain { error.imgRetry.takeIf { it.visibility == View.VISIBLE } }
        // With no article loaded, the share action stays hidden.
        assertEquals(false, activity.binding.newsPageToolbar.menu.findItem(R.id.action_settings).isVisible)
        assertEquals(kit.app.getString(R.string.news_error_html_page), error.txtError.text.toString())
        // Exactly one request for 999 is made before retry, so the later wait for two shows that
        // retry sent a second one.
        assertEquals(1, server.requests.count { it.startsWith("/news/999/") })

        error.imgRetry.performClick()
        awaitOnMain { server.requests.count { it.startsWith("/news/999/") }.takeIf { it == 2 } }
        Unit
    }
}
