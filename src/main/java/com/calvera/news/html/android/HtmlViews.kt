/*
 * Builds the Android views that render parsed HTML nodes, as extensions on AndroidViewFactory.
 * Each view gets a ContextThemeWrapper whose theme resource is the passed indent value, or for
 * tables the value from IndentValues.getQuoteIndent. The text builders turn child nodes into a
 * spannable with buildSpannable and a RefSpannableBuilder, then set it with LinkMovementMethod so
 * that RefSpan clicks are delivered. They then call addChildren, so anchors inside the text
 * resolve to that view.
 */
package com.calvera.news.html.android

import com.calvera.news.html.android.HtmlNode.Anchor
import com.calvera.news.html.android.HtmlNode.BlockTableBody
import com.calvera.news.html.android.HtmlNode.BlockTableHead
import com.calvera.news.html.android.HtmlNode.BlockTableRow

import app.spoiler.LinkTextView
import app.spoiler.NestedElement
import ui.NoBarHorizontalScrollView
import app.spoiler.RefSpannableBuilder
import app.spoiler.SpoilerTextView
import app.spoiler.TableGridLayout
import app.spoiler.IndentValues

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView

import org.jsoup.nodes.Element

@UiThread
fun AndroidViewFactory.addChildren(children: List<HtmlNode>, view: View) {
    // Walks the node tree depth first and registers the given view under Ref.News(fragment =
    // anchor name) for every Anchor it finds. A fragment link can then be resolved to the view
    // holding that anchor; anchors nested at any depth all map to the same top-level view.
    for (child in children) {
        if (child is Anchor) {
            this.refMapping[Ref.News(fragment = child.name)] = view
        }
        // This test is separate from the Anchor test, so a node that is both is registered and
        // also recursed into.
        if (child is NestedElement) {
            this.addChildren(child.children, view)
        }
    }
}

/**
 * ```
 * <div indent=2
 *      align=alignment><div>
 * ```
 */
fun AndroidViewFactory.frameLayout(indent: Int): FrameLayout {
    return FrameLayout(
        ContextThemeWrapper(
            this.context,
            indent
        )
    )
}

/**
 * ```
 * <indent=3+2
 *     align=alignment>
 *     <table>
 *         <colgroup>
 *             <col style="width:30px">
 *             ...
 *             <col class="month" style="width:70px">
 *         </colgroup>
 *         <thead><tr><td><p>red</p><br><p>green</p></td></tr></thead>
 *         <tbody>
 *             <tr><td colSpan="2" rowSpan="3"><p class="month">october</p></td></tr>
 *         </tbody>
 * </table></indent>
 * ```
 */
fun AndroidViewFactory.buildElement(
    element: Element,
    children: List<HtmlNode>,
    indent: Int = WRAP_CONTENT
): TableGridLayout {
    // The theme comes from IndentValues.getQuoteIndent(element), not from the indent parameter;
    // indent, WRAP_CONTENT by default, is only handed on to fillGrid and fillGridRow.
    return TableGridLayout(
        ContextThemeWrapper(
            context,
            IndentValues.getQuoteIndent(element)
        )
    ).apply {
        // reset runs before any rows are added and updateGridDimensions runs after all of them, so
        // the grid is filled between the two calls. Head and body sections go through fillGrid
        // with their children, bare rows go through fillGridRow, and any other node is skipped.
        reset()
        children.forEach {
            when (it) {
                is BlockTableHead -> fillGrid(this, it.children, indent)
                is BlockTableBody -> fillGrid(this, it.children, indent)
                is BlockTableRow -> fillGridRow(this, it, indent)
                else -> { /* ignore non-table */
                }
            }
        }
        updateGridDimensions()
    }
}

fun AndroidViewFactory.horizontalLayout(indent: Int): LinearLayout {
    return linearLayout(indent = indent).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.TOP
    }
}

fun AndroidViewFactory.horizontalScrollView(indent: Int): NoBarHorizontalScrollView {
    return NoBarHorizontalScrollView(ContextThemeWrapper(context, indent)).apply {
        isHorizontalScrollBarEnabled = false
    }
}

fun AndroidViewFactory.imageView(indent: Int): AppCompatImageView {
    return AppCompatImageView(ContextThemeWrapper(context, indent)).apply {
        adjustViewBounds = true
    }
}

fun AndroidViewFactory.linearLayout(indent: Int): LinearLayout {
    return LinearLayout(ContextThemeWrapper(context, indent))
}

fun AndroidViewFactory.addText(
    string: CharSequence,
    indent: Int,
    notifyCreated: (TextView) -> Unit
) {
    // Text that is blank after trimming creates no view and never invokes notifyCreated. Callers
    // such as addTextWithChildren therefore also skip anchor registration and their own callback;
    // for example, a spannable of only spaces and newlines yields nothing.
    if (TextUtils.isEmpty(string.trim())) {
        return
    }
    notifyCreated(
        LinkTextView(ContextThemeWrapper(context, indent)).apply {
            setText(string)
            movementMethod = LinkMovementMethod.getInstance()
        }
    )
}

fun AndroidViewFactory.addTextWithChildren(children: List<HtmlNode>, highLevelStyle: Int, block: (TextView) -> Unit) {
    addText(
        buildSpannable(
            RefSpannableBuilder(
                refHandler,
                typefaces
            ), children
        ),
        highLevelStyle
    ) { textView ->
        this.addChildren(children, textView)
        // Anchors are registered before block runs, so the caller already sees the mapping once it
        // receives the view.
        block(textView)
    }
}

fun AndroidViewFactory.richTextView(string: CharSequence, indent: Int): TextView {
    return SpoilerTextView(ContextThemeWrapper(context, indent)).apply {
        setText(string)
        movementMethod = LinkMovementMethod.getInstance()
    }
}

fun AndroidViewFactory.richTextWithChildren(children: List<HtmlNode>, indent: Int): TextView {
    return richTextView(
        buildSpannable(
            RefSpannableBuilder(
                refHandler,
                typefaces
            ), children
        ),
        indent
    ).also {
        this.addChildren(children, it)
    }
}

fun AndroidViewFactory.plainTextView(indent: Int): TextView {
    return LinkTextView(ContextThemeWrapper(context, indent))
}

fun AndroidViewFactory.linkTextView(string: CharSequence, indent: Int): TextView {
    return LinkTextView(ContextThemeWrapper(context, indent)).apply {
        setText(string)
        movementMethod = LinkMovementMethod.getInstance()
    }
}

fun AndroidViewFactory.linkTextWithChildren(children: List<HtmlNode>, indent: Int): TextView {
    return linkTextView(
        buildSpannable(
            RefSpannableBuilder(
                refHandler,
                typefaces
            ), children
        ),
        indent
    ).also {
        this.addChildren(children, it)
    }
}

fun AndroidViewFactory.verticalLayout(indent: Int): LinearLayout {
    return linearLayout(indent = indent).apply { orientation = LinearLayout.VERTICAL }
}
