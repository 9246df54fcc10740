package app.spoiler

import com.calvera.news.html.android.HtmlNode

/**
 * An HTML node that holds child nodes.
 */
interface NestedElement {
    val children: List<HtmlNode>
}
