/*
 * Extension helpers that turn parsed HTML nodes into Android views and styled text. stack splits a
 * node list into block views and runs of inline nodes, and the add helpers place the block views.
 * buildSpannable and newsLink turn inline runs into spans on one RefSpannableBuilder. Tables go
 * row by row into a TableGridLayout through fillGrid, and spoiler open flags are kept in the
 * factory's state by index.
 */
package com.calvera.news.html.android

import android.content.Context
import android.graphics.Typeface
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.gridlayout.widget.GridLayout
import app.spoiler.RefSpannableBuilder
import app.spoiler.TableGridLayout

fun Int.dpToPx(context: Context): Int = dpToPx(this, context)

/** Screens narrower than 600dp lay attachment blocks out in one column. */
val Context.isCompactScreen: Boolean
    get() = resources.configuration.screenWidthDp < 600

fun ViewGroup.addFullWidth(view: View?) {
    addView(view, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
}

fun ViewGroup.addWrap(view: View) {
    addView(view, ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
}

fun ViewGroup.addWrapped(view: View) = addWrap(view)

fun ViewGroup.addBlock(node: HtmlNode.BlockView) = addFullWidth(node.view)

fun ViewGroup.addWrapBlock(node: HtmlNode.BlockView) = addWrap(node.view)

fun AndroidViewFactory.addMatchParentToFrame(frame: FrameLayout, view: View) {
    frame.addView(view, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
}

fun FrameLayout.addToFrameWithMargins(
    view: View,
    gravity: Int,
    width: Int,
    height: Int,
    topMargin: Int,
    rightMargin: Int
) {
    addView(view, FrameLayout.LayoutParams(width, height, gravity).also {
        it.topMargin = topMargin
        it.rightMargin = rightMargin
    })
}

/**
 * Adds the block children in order; each run of inline children between them goes to [onInline].
 */
fun <T : ViewGroup> T.stack(
    children: List<HtmlNode>,
    onBlock: T.(HtmlNode.BlockView) -> Unit = { addBlock(it) },
    onInline: T.(List<HtmlNode>) -> Unit
): T {
    val inline = ArrayList<HtmlNode>()
    for (child in children) {
        if (child is HtmlNode.BlockView) {
            // The run is copied before it is passed, since inline is cleared and reused right
            // after. For [t1, A, t2, t3, B] the calls are onInline([t1]), onBlock(A),
            // onInline([t2, t3]), onBlock(B).
            if (inline.isNotEmpty()) onInline(inline.toList())
            inline.clear()
            onBlock(child)
        } else {
            inline += child
        }
    }
    // Inline nodes after the last block are flushed here. A list with no blocks gives one onInline
    // call, and an empty list gives none.
    if (inline.isNotEmpty()) onInline(inline.toList())
    return this
}

/** Drops the top padding of the first child and the bottom padding of the last. */
fun LinearLayout.trimEdgePadding(): LinearLayout {
    children.firstOrNull()?.apply { setPadding(paddingLeft, 0, paddingRight, paddingBottom) }
    // With a single child both lines act on the same view, which is left with no top or bottom
    // padding.
    children.lastOrNull()?.apply { setPadding(paddingLeft, paddingTop, paddingRight, 0) }
    return this
}

fun AndroidViewFactory.fillGrid(grid: TableGridLayout, rows: List<HtmlNode>, indent: Int) {
    rows.filterIsInstance<HtmlNode.BlockTableRow>().forEach { fillGridRow(grid, it, indent) }
}

/** One table row: each cell view spans its rowspan/colspan, at most [indent] wide. */
fun AndroidViewFactory.fillGridRow(grid: TableGridLayout, row: HtmlNode.BlockTableRow, indent: Int) {
    for (cell in row.children.filterIsInstance<HtmlNode.BlockView>()) {
        val lp = GridLayout.LayoutParams()
        lp.width = indent
        // A rowspan or colspan that does not parse as Int falls back to 1, so colspan="3" spans
        // three columns and colspan="x" spans one.
        grid.addCell(
            cell.view,
            lp,
            cell.element.attr("rowspan").toIntOrNull() ?: 1,
            cell.element.attr("colspan").toIntOrNull() ?: 1
        )
    }
    // Called once per row, after all its cells, even for a row with no BlockView cells.
    grid.advanceRow()
}

/**
 * A stored null stays null. setSpoilerOpen writes, under the same index, the Boolean that this
 * cast reads back.
 */
fun AndroidViewFactory.isSpoilerOpen(index: Int): Boolean? = getState(index) as Boolean?

fun AndroidViewFactory.setSpoilerOpen(index: Int, open: Boolean) {
    putState(index, open)
}

/** Text appended in [block] becomes a link to [link], underlined by LinkTextView. */
internal fun RefSpannableBuilder.newsLink(link: String, block: RefSpannableBuilder.() -> Unit) {
    // The start is taken before block runs, so both spans cover exactly the text block appends.
    // The exclusive ends keep text appended later from joining the link.
    val start = length
    block()
    setSpan(RefSpan(link, refHandler), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    val type = if (link.startsWith("#")) "news-link-type-anchor" else "news-link-type-normal"
    setSpan(Annotation("news-link-type", type), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** The inline nodes as styled text; block views among them are skipped. */
internal fun AndroidViewFactory.buildSpannable(
    builder: RefSpannableBuilder,
    children: List<HtmlNode>
): SpannableStringBuilder {
    for (child in children) {
        // Each style span starts at the length before its child. For Bold[Text a, Italic[Text b]]
        // the text is ab, italic covers 1 to 2 and bold covers 0 to 2.
        val start = builder.length
        when (child) {
            is HtmlNode.InlineText -> builder.append(child.text)
            is HtmlNode.InlineLink -> builder.newsLink(child.href) { buildSpannable(this, child.children) }
            is HtmlNode.InlineBold -> {
                buildSpannable(builder, child.children)
                builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            is HtmlNode.InlineItalic -> {
                buildSpannable(builder, child.children)
                builder.setSpan(StyleSpan(Typeface.ITALIC), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            is app.spoiler.NestedElement -> buildSpannable(builder, child.children)
            else -> Unit
        }
    }
    return builder
}
