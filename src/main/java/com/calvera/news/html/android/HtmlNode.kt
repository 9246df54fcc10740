/*
 * Models parsed HTML as a sealed tree of inline and block nodes, each keeping the jsoup Element it
 * came from except InlineText. Variants with children implement NestedElement by overriding its
 * children list, so a recursive walk can descend through them, while InlineText and BlockView are
 * leaves. Because the class is sealed, a when over HtmlNode can be exhaustive.
 */
package com.calvera.news.html.android

import android.view.View
import app.spoiler.NestedElement
import org.jsoup.nodes.Element

sealed class HtmlNode {

    data class Anchor(
        val name: String,
        val element: Element,
        override val children: List<HtmlNode>,
    ) : HtmlNode(), NestedElement

    data class InlineStatus(
        val element: Element,
        override val children: List<HtmlNode>,
    ) : HtmlNode(), NestedElement

    data class InlineDefault(
        val element: Element,
        override val children: List<HtmlNode>,
    ) : HtmlNode(), NestedElement

    data class BlockTableHead(
        val element: Element,
        override val children: List<HtmlNode>,
    ) : HtmlNode(), NestedElement

    data class BlockTableBody(
        val element: Element,
        override val children: List<HtmlNode>,
    ) : HtmlNode(), NestedElement

    data class BlockAttachmentLinks(
        val element: Element,
        override val children: List<HtmlNode>,
    ) : HtmlNode(), NestedElement

    data class BlockTableRow(
        val element: Element,
        override val children: List<HtmlNode>
    ) : HtmlNode(), NestedElement

    data class InlineItalic(
        val element: Element,
        override val children: List<HtmlNode>
    ) : HtmlNode(), NestedElement

    /**
     * Leaf holding a ready Android View; modifiers is a list of Any, so the compiler does not
     * check the type of its entries.
     */
    data class BlockView(
        val view: View,
        val element: Element,
        val modifiers: List<Any> = emptyList(),
    ) : HtmlNode()

    /**
     * The only variant with no Element attached.
     */
    data class InlineText(val text: String) : HtmlNode()

    data class InlineBold(
        val element: Element,
        override val children: List<HtmlNode>
    ) : HtmlNode(), NestedElement

    data class InlineLink(
        val href: String,
        val element: Element,
        override val children: List<HtmlNode>
    ) : HtmlNode(), NestedElement
}
