package com.calvera.news.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.os.Looper
import android.text.Spanned
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.calvera.app.R
import com.calvera.news.awaitOnMain
import com.calvera.news.StubNewsApiHelper
import com.calvera.news.textViews
import com.calvera.news.data.Event
import com.calvera.news.fragment.HiltTestApplication
import com.calvera.news.html.android.RefSpan
import com.calvera.news.repository.NewsDatabase
import com.calvera.news.repository.NewsPagingSource2
import com.calvera.news.repository.Repository
import com.calvera.news.repository.ScopeTitleResolver
import com.calvera.news.usecase.UseCaseStatefulActiveScopes
import com.calvera.news.viewmodel.NewsPageViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class NewsPageActivityTest {
    private val server = NewsServer()
    private val api = StubNewsApiHelper(server.baseUrl)
    private val app = RuntimeEnvironment.getApplication() as HiltTestApplication
    private val db = Room.inMemoryDatabaseBuilder(app, NewsDatabase::class.java).build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val repository = Repository(
        api, db.newsDao(),
        object : ScopeTitleResolver() { override fun getTitle(id: Int) = "https://news.example/$id" },
        PreferenceDataStoreFactory.create { File(app.filesDir, "activity-test.preferences_pb") },
        Optional.empty(),
    )

    init {
        val activeScopes = UseCaseStatefulActiveScopes(repository, scope)
        app.newsPageViewModel = { NewsPageViewModel(repository, it, NewsPagingSource2(api), activeScopes) }
    }

    @After
    fun stop() {
        scope.cancel()
        db.close()
        server.close()
    }

    private fun start(newsId: Int) = Robolectric.buildActivity(
        NewsPageActivity::class.java, Intent(app, NewsPageActivity::class.java).putExtra("newsId", newsId),
    ).setup().get()

    @Test
    fun rendersTheArticleWithSimilarNewsSharesAndScrollsToAnAnchor() {
        val activity = start(101)
        val list = activity.binding.newsPageRecyclerView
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
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://news.example/101", send.getStringExtra(Intent.EXTRA_TEXT))
        // The chooser's callback reaches the share receiver with the picked target.
        chooser.extras!!.keySet().firstNotNullOf { chooser.extras!!.get(it) as? IntentSender }.sendIntent(
            app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("mail", "mail.Send")), null, null)
        awaitOnMain {
            app.newsPageEvents.firstOrNull { it == Event.NewsArticleSharingCompleted("https://news.example/101", "mail/mail.Send") }
        }

        // The "#details" link scrolls its heading up to just below the toolbar.
        val withLink = textViews(list).first { it.text.startsWith("The forms change") }
        val text = withLink.text as Spanned
        text.getSpans(0, text.length, RefSpan::class.java).single().onClick(withLink)
        val heading = textViews(list).first { it.text.toString() == "Details" }
        awaitOnMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            IntArray(2).also { heading.getLocationInWindow(it) }[1].takeIf { it == activity.binding.newsPageToolbar.bottom }
        }
    }

    @Test
    fun aFailedLoadOffersRetryWhichLoadsAgain() {
        val activity = start(999)
        val error = activity.binding.includeError
        awaitOnMain { error.imgRetry.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(false, activity.binding.newsPageToolbar.menu.findItem(R.id.action_settings).isVisible)
        assertEquals(app.getString(R.string.news_error_html_page), error.txtError.text.toString())
        assertEquals(1, server.requests.count { it.startsWith("/news/999/") })

        error.imgRetry.performClick()
        awaitOnMain { server.requests.count { it.startsWith("/news/999/") }.takeIf { it == 2 } }
    }
}
