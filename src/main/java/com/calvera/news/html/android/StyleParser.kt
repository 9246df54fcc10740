/*
 * Parses a CSS style attribute into an InlineStyle, acting only on background-color, text-align
 * and width and ignoring other properties.
 */
package com.calvera.news.html.android

import ui.InlineStyle
import ui.parseColor

import org.jsoup.nodes.Element

fun InlineStyle.apply(style: String) {
    // Each declaration must contain a colon or the destructuring throws, and any text after a
    // second colon is dropped. An unknown text-align value returns early, leaving alignment
    // unchanged.
    val (property: String, value: String) = style.split(":")
    when (property.trim()) {
        "background-color" -> backgroundColor = value.parseColor()

        "text-align" -> alignment = when (value.trim()) {
            "left" -> android.view.Gravity.LEFT

            "right" -> android.view.Gravity.RIGHT

            "center" -> android.view.Gravity.CENTER_HORIZONTAL

            else -> return
        }

        "width" -> {
            val widthInPixels = """([0-9]+)px""".toRegex().find(value)?.groupValues?.get(1)
                ?.toInt()
            // Pixels are tried before percent, and a width matching neither resets width to null;
            // width: 30px gives Exact(30) and 50% gives Relative(50).
            width = if (widthInPixels != null) {
                ImageSize.Exact(widthInPixels)
            } else {
                val widthInPercent =
                    """([0-9]+)%""".toRegex().find(value)?.groupValues?.get(1)?.toInt()
                if (widthInPercent != null) {
                    ImageSize.Relative(widthInPercent)
                } else {
                    null
                }
            }
        }
    }
}

internal fun String?.parseStyle(): InlineStyle =
    InlineStyle().apply {
        this@parseStyle
            ?.split(";")
            ?.filter { it.isNotBlank() }
            ?.forEach { apply(it) }
    }

internal fun Element.parseInlineStyle(): InlineStyle = attr("style").parseStyle()
