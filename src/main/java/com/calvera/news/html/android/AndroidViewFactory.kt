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

    /**
     * Jsoup.parse always yields a body, even for empty input, but the cast throws
     * ClassCastException whenever parsing that body returns anything other than a BlockView.
     */
    fun createView(html: String): View =
        (Jsoup.parse(html).body().let { parseElement(it) } as ParsingResult.BlockView).view

    /**
     * With no stateMap given, this always returns null.
     */
    fun getState(i: Int): Any? = stateMap?.get(i)
    /**
     * With no stateMap given, the state is dropped and null is returned.
     */
    fun putState(i: Int, state: Any) = stateMap?.put(i, state)

    /**
     * Jsoup's HTML parser lowercases tag names, so these keys must stay lowercase to match.
     */
    val tagParsers = mapOf<String, (Element, List<ParsingResult>) -> ParsingResult?>(
        "em" to this::parseElement_em,
        "strong" to this::parseElement_strong,
        "a" to this::parseElement_a,
        "p" to this::parseElement_p,
        "h2" to this::parseElement_h2,
        "h3" to this::parseElement_h3,
        "li" to this::parseElement_li,
        "ul" to this::parseElement_ul,
        "ol" to this::parseElement_ol,
        "img" to this::parseElement_img,
        "figcaption" to this::parseElement_figcaption,
        "figure" to this::parseElement_figure,
        "th" to this::parseElement_th,
        "tr" to this::parseElement_tr,
        "td" to this::parseElement_td,
        "thead" to this::parseElement_thead,
        "tbody" to this::parseElement_tbody,
        "table" to this::parseElement_table,
        "br" to this::parseElement_br,
        "body" to this::parseElement_body,
    )

    val classParsers = mapOf<String, (Element, List<ParsingResult>) -> ParsingResult?>(
        "attachments__links" to this::parseElement_attachments__links,
    )

    val consBlocksParsers = mapOf<String, (Element, List<ParsingResult>) -> ParsingResult?>(
        "spoiler" to this::parseElement_spoiler,
        "title" to this::parseElement_spoiler__title,
        "content" to this::parseElement_spoiler__content,
        "attachments" to this::parseElement_attachments,
        "item" to this::parseElement_attachments__item,
        "status" to this::parseElement_status,
        "accent" to this::parseElement_accent,
    )
}
