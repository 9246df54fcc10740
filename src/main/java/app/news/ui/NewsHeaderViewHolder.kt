/*
 * The root vertical LinearLayout is rebuilt on every bind. Old children and anchors are cleared,
 * then the title, the description, the content and three attachment sections are added at full
 * width. Each section gets its own AndroidViewFactory, whose refHandler tags clicks with that
 * section's RefContext. anchors maps fragment names of news refs in the content to their views;
 * findAnchorView and getAnchorRect read it, so they reflect only the last bind.
 */
package app.news.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.spoiler.Typefaces
import com.calvera.app.R
import com.calvera.news.data.Event
import com.calvera.news.data.Event.RefClick.RefContext
import com.calvera.news.html.android.AndroidViewFactory
import com.calvera.news.html.android.Ref
import com.calvera.news.html.android.addFullWidth
import com.calvera.news.html.android.buildAttachmentsView
import com.calvera.news.retrofit.model.Attachment
import com.calvera.news.retrofit.model.NewsModel

/**
 * The article row: title, description and content rendered from their HTML, then the attachment
 * lists. Links post a RefClick naming the block they sit in.
 */
internal class NewsHeaderViewHolder(
    parent: ViewGroup,
    private val typefaces: Typefaces,
    private val refClickEventHandler: (Event) -> Unit
) : RecyclerView.ViewHolder(
    LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }
) {
    // Maps a fragment name to its view, taken from the content's Ref.News links; when a fragment
    // repeats, the last view wins.
    private val anchors = mutableMapOf<String, View>()

    // A new factory is made per call, so each section reports its own RefContext together with the
    // model it was built for.
    private fun factory(newsModel: NewsModel, refContext: RefContext) =
        AndroidViewFactory(itemView.context, typefaces).apply {
            refHandler = { ref -> refClickEventHandler(Event.RefClick(ref, newsModel, refContext)) }
        }

    fun bind(newsModel: NewsModel?, viewStates: MutableLiveData<LinkedHashMap<String, Int>>) {
        val root = itemView as LinearLayout
        // These are cleared before the null check, so a holder bound to null shows nothing and
        // keeps no stale anchors.
        root.removeAllViews()
        anchors.clear()
        newsModel ?: return
        val attributes = newsModel.attributes
        root.addFullWidth(TextView(root.context).apply {
            text = attributes.title
            typeface = typefaces.primary()
        })
        attributes.descr?.let { root.addFullWidth(factory(newsModel, RefContext.DESCR).createView(it)) }
        attributes.content?.let { html ->
            val factory = factory(newsModel, RefContext.CONTENT)
            root.addFullWidth(factory.createView(html))
            // Only the content's refs are recorded; links in the description give no anchors.
            factory.refMapping.forEach { (ref, view) ->
                (ref as? Ref.News)?.fragment?.let { anchors[it] = view }
            }
        }
        addAttachments(root, newsModel, attributes.newsDocs, R.string.news_docs, RefContext.NEWS_DOCS)
        addAttachments(root, newsModel, attributes.newsLinks, R.string.news_links, RefContext.NEWS_LINKS)
        addAttachments(root, newsModel, attributes.usefulLinks, R.string.news_useful_links, RefContext.USEFUL_LINKS)
    }

    private fun addAttachments(
        root: LinearLayout,
        newsModel: NewsModel,
        attachments: List<Attachment>?,
        header: Int,
        refContext: RefContext
    ) {
        // A null or empty list adds nothing, not even its header.
        if (attachments.isNullOrEmpty()) return
        root.addFullWidth(
            factory(newsModel, refContext).buildAttachmentsView(attachments, root.context.getString(header))
        )
    }

    fun findAnchorView(anchor: String): View? = anchors[anchor]

    /**
     * The anchor view's rectangle in the list's scrolled content; false when it is not inside
     * this row.
     */
    fun getAnchorRect(anchorView: View, rect: Rect): Boolean {
        val root = itemView as ViewGroup
        // Views are compared by identity, so a view from another row or from an earlier bind gives
        // false.
        if (anchors.values.none { it === anchorView }) return false
        anchorView.getDrawingRect(rect)
        root.offsetDescendantRectToMyCoords(anchorView, rect)
        // When the row is not in a RecyclerView this returns false, with rect already moved into
        // row coordinates.
        val parent = root.parent as? RecyclerView ?: return false
        // Adding the row's top and the list's scroll offset places the rect in the whole scrolled
        // content. Example: an anchor 40 px below the row's top, a row top of 100 and a scroll
        // offset of 500 give rect.top 640.
        rect.offset(0, root.top + parent.computeVerticalScrollOffset())
        return true
    }
}
