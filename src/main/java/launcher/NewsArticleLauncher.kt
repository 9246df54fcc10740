package launcher

import android.content.Context
import android.content.Intent
import com.calvera.news.activity.NewsPageActivity
import com.calvera.news.html.android.Ref

/**
 * Opens a news article in NewsPageActivity. Its view model reads the extras from its
 * SavedStateHandle: "newsId" (the article) and "anchor" (a heading to scroll to).
 */
object NewsArticleLauncher {
    fun open(context: Context, ref: Ref.News, configure: (Intent) -> Unit) {
        val intent = Intent(context, NewsPageActivity::class.java)
        ref.id?.let { intent.putExtra("newsId", it) }
        ref.fragment?.let { intent.putExtra("anchor", it) }
        configure(intent)
        context.startActivity(intent)
    }
}
