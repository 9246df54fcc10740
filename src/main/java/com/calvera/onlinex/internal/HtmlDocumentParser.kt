/*
 * Turns an HTML response into a DocName: rubric, name and date come from div.T, div.TH and div.TR
 * or div.NS, and previews come from div.S and div.C blocks, all styled through appendNode.
 */
package com.calvera.onlinex.internal

import app.search.DocName
import app.search.Preview
import androidx.compose.ui.text.buildAnnotatedString
import com.calvera.onlinex.api.ResponseParser
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

internal class HtmlDocumentParser : ResponseParser {
    override fun parse(s: String?): DocName {
        // Null input yields a default DocName instead of an error.
        if (s == null) return DocName()

        val document: Element = Jsoup.parse(s)

        val rubric = buildAnnotatedString(document.select("div.T"))
        val date = buildAnnotatedString(document.select("div.TR, div.NS"))
        val name = buildAnnotatedString(document.select("div.TH"))

        // Collect previews
        val previews = document.select("div.S").map {
            Preview.SnippetPreview(
                buildAnnotatedString {
                    appendNode(it)
                }
            )
        } + document.select("div.C").map {
            // Normal previews follow all snippet previews and also carry the element's data
            // attribute.
            Preview.NormalPreview(
                it.attr("data"),
                buildAnnotatedString {
                    appendNode(it)
                }
            )
        }

        return DocName(rubric, name, date, previews)
    }
}
