/*
 * Turns an HTML string into an Android View: Jsoup parses it, the body element goes to
 * parseElement, and the resulting HtmlNode.BlockView supplies the view. Parser functions sit in
 * three maps, keyed by tag name, by class name and by block name; each takes the element and a
 * list of HtmlNode and returns a node or null.
 */
package com.calvera.news.html.android

import android.content.Context
import android.view.View
import app.spoiler.Typefaces
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

class AndroidViewFactory(
    val context: Context,
    val typefaces: Typefaces,
    private val stateMap: MutableMap<Int, Any>? = null,
) {
    var index = 0

    // Placeholder that fails until a real handler has been set.
    var refHandler: (Ref) -> Unit = {
        TODO("refHandler must be initialized before parsing")
    }
    val cache = mutableMapOf<Any, Any>()
    val refMapping = mutableMapOf<Ref, View>()

    /**
     * The cast throws ClassCastException if parseElement returns anything other than a BlockView
     * for the body, so the body parser must yield a block.
     */
    fun createView(html: String): View =
        (Jsoup.parse(html).body().let { parseElement(it) } as HtmlNode.BlockView).view

    /**
     * Without a stateMap, getState always returns null, and putState stores nothing and returns
     * null.
     */
    fun getState(i: Int): Any? = stateMap?.get(i)
    fun putState(i: Int, state: Any) = stateMap?.put(i, state)

    val tagParsers = mapOf<String, (Element, List<HtmlNode>) -> HtmlNode?>(
        "em" to this::parseIndent,
        "strong" to this::parseUnderline,
        "a" to this::parseAnchor,
        "p" to this::parseParagraph,
        "h2" to this::parseBorderedBlock,
        "h3" to this::parseNestedBlock,
        "li" to this::parseMarginDiv,
        "ul" to this::parseDefinitionList,
        "ol" to this::parseOrderedList,
        "img" to this::parseImage,
        "figcaption" to this::parseHiddenBlock,
        "figure" to this::parseGroupedBlock,
        "th" to this::parseStyledBlock,
        "tr" to this::parseFigure,
        "td" to this::parseAlignedBlock,
        "thead" to this::parseRow,
        "tbody" to this::parseHeading,
        "table" to this::parseTable,
        "br" to this::parseLineBreak,
        "body" to this::parseBlock,
    )

    val classParsers = mapOf<String, (Element, List<HtmlNode>) -> HtmlNode?>(
        "attachments__links" to this::parseSection,
    )

    val consBlocksParsers = mapOf<String, (Element, List<HtmlNode>) -> HtmlNode?>(
        "spoiler" to this::parseSpoiler,
        "title" to this::parseInlineText,
        "content" to this::parseCollapsedBlock,
        "attachments" to this::parseDetailsBlock,
        "item" to this::parseDiv,
        "status" to this::parseEmphasis,
        "accent" to this::parseBlockquote,
    )
}
