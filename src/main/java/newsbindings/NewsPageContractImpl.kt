package newsbindings

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.calvera.app.banners.domain.BannerCounters
import com.calvera.app.doc.viewer.openAttachmentViewer
import com.calvera.app.doc.viewer.openInBrowser
import com.calvera.app.doc.viewer.sendByUrl
import com.calvera.app.doc.viewer.startDocViewer
import com.calvera.news.data.Event
import com.calvera.news.html.android.Ref
import com.calvera.onlinex.model.Position
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.NewsEvents
import launcher.NewsArticleLauncher
import listener.NewsEventListener

/**
 * The app's side of the news article screen (NewsPageActivity's listener): statistics, the
 * article, document or web page a link opens, and the banner counters. AppComponent builds one per
 * activity from the activity (also as a FragmentActivity) and the app's BannerCounters.
 */
class NewsPageContractImpl(
    private val activity: Activity,
    private val fragmentActivity: FragmentActivity,
    private val bannerCounters: BannerCounters,
) : NewsEventListener {

    override fun onEvent(event: Event) {
        when (event) {
            is Event.PageViewed -> {
                val attributes = event.newsModel.attributes
                NewsEvents.trackNewsArticleWatch(
                    event.newsModel.id.toIntOrNull(), attributes.title, attributes.publishedAt?.toString(), source()
                )
                // A read article counts for the banners, as a search does.
                bannerCounters.flushCounters()
            }
            is Event.RefClick -> openRef(event)
            is Event.SimilarClick -> {
                NewsEvents.trackNewsSimilarArticleSelected(
                    event.newsModel.id.toIntOrNull(), event.newsListItem.links.self
                )
                NewsArticleLauncher.open(fragmentActivity, Ref.News(event.newsListItem.id.toIntOrNull())) {
                    it.putExtra(EXTRA_SOURCE, NewsEvents.Source.SIMILAR)
                }
            }
            is Event.NewsArticleSharingStart -> NewsEvents.trackNewsArticleSharingStart(event.sharedLink)
            is Event.NewsArticleSharingCompleted ->
                NewsEvents.trackNewsArticleSharingCompleted(event.sharedLink, event.activity)
            else -> Unit
        }
    }

    private fun openRef(event: Event.RefClick) {
        val newsId = event.newsModel.id.toIntOrNull()
        when (val ref = event.ref) {
            is Ref.News -> {
                // A ref without an id, or to this article, only scrolls (the activity does that).
                if (ref.id == null || ref.id == newsId) return
                NewsEvents.trackNewsArticleInnerLinkClick(newsId, ref.toString())
                NewsArticleLauncher.open(fragmentActivity, ref) {
                    it.putExtra(EXTRA_SOURCE, NewsEvents.Source.LINK)
                }
            }
            is Ref.DocRef -> {
                NewsEvents.trackNewsArticleAfterDocumentLinkClick(newsId, ref.toString())
                fragmentActivity.startDocViewer(
                    ref.base,
                    ref.n.toString(),
                    ref.dst?.let { Position.Label(it) } ?: Position.Unknown,
                    DocOpenSourceType.NEWS,
                    ref.last,
                    false,
                )
            }
            is Ref.External -> {
                NewsEvents.trackNewsArticleInnerLinkClick(newsId, ref.url)
                when (ref.appType) {
                    Ref.External.AppType.EMAIL_COMPOSER -> fragmentActivity.sendByUrl(ref.url)
                    Ref.External.AppType.ATTACHMENT_VIEWER -> fragmentActivity.openAttachmentViewer(ref.url)
                    Ref.External.AppType.BROWSER -> fragmentActivity.openInBrowser(ref.url)
                }
            }
            // A "vc" (select) link has no target in the app.
            is Ref.SelectRef -> Unit
        }
    }

    /** Where the article was opened from, as DeepLink and the navigation put it in the intent. */
    private fun source(): NewsEvents.Source? =
        activity.intent.getSerializableExtra(EXTRA_SOURCE) as? NewsEvents.Source

    private companion object {
        const val EXTRA_SOURCE = "com.calvera.app.news.EXTRA_SOURCE"
    }
}
