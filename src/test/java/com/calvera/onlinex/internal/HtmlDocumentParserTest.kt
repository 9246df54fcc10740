/*
 * Checks HtmlDocumentParser's mapping of block classes: T becomes the prefix, TH the name and TR
 * the suffix. S snippets come before C quotes whatever their order in the HTML, a C block's data
 * attribute becomes its dst, and null input gives an empty DocName.
 */
package com.calvera.onlinex.internal

import app.search.DocName
import app.search.Preview
import org.junit.Assert.assertEquals
import org.junit.Test

class HtmlDocumentParserTest {

    @Test
    fun headerBlocksBecomeNamePartsAndSnippetsComeBeforeQuotes() {
        val parsed = HtmlDocumentParser().parse(
            "<div class=\"C\" data=\"12\">quote</div><div class=\"T\">Rubric</div><div class=\"TH\">Title</div>" +
                "<div class=\"TR\">from 1.02.2026</div><div class=\"S\">snippet</div>")
        assertEquals("Rubric", parsed.prefix.text)
        assertEquals("Title", parsed.name.text)
        assertEquals("from 1.02.2026", parsed.suffix.text)
        assertEquals(listOf("snippet", "quote"), parsed.quotes.map { it.text.text })
        assertEquals("12", (parsed.quotes[1] as Preview.NormalPreview).dst)
        assertEquals(DocName(), HtmlDocumentParser().parse(null))
    }
}
