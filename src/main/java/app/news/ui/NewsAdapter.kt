/*
 * Holds at most one header row, which shows the current NewsModel together with the shared
 * generated view-state map in a NewsHeaderViewHolder. setNewsModel replaces the model and redraws,
 * and a null model removes the row. The attach and detach callbacks keep the on-screen holder in
 * currentHolder, and each newly attached holder is also passed to onAttached.
 */
package app.news.ui

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.spoiler.Typefaces
import com.calvera.news.data.Event
import com.calvera.news.retrofit.model.NewsModel

internal class NewsAdapter(
    private val typefaces: Typefaces,
    private val generatedViewStates: MutableLiveData<LinkedHashMap<String, Int>>,
    private val refClickEventHandler: (Event) -> Unit,
    private val onAttached: (NewsHeaderViewHolder) -> Unit
) : RecyclerView.Adapter<NewsHeaderViewHolder>() {
    private var newsModel: NewsModel? = null
    var currentHolder: NewsHeaderViewHolder? = null
        private set

    /**
     * The model is bound when the holder is created and again in onBindViewHolder, so a
     * rebound holder shows the current model.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsHeaderViewHolder(parent, typefaces, refClickEventHandler).apply {
            bind(newsModel, generatedViewStates)
        }

    override fun onBindViewHolder(holder: NewsHeaderViewHolder, position: Int) {
        holder.bind(newsModel, generatedViewStates)
    }

    override fun onViewAttachedToWindow(holder: NewsHeaderViewHolder) {
        currentHolder = holder
        onAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: NewsHeaderViewHolder) {
        // Any detach clears it, so currentHolder is null while the header is off screen.
        currentHolder = null
    }

    fun setNewsModel(list: NewsModel?) {
        this.newsModel = list
        // The adapter redraws even when the same model is passed again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (newsModel == null) 0 else 1
    }

    override fun getItemId(position: Int): Long {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        // A fixed view type is used because the single header row is the only kind of row here.
        return 7776
    }
}
