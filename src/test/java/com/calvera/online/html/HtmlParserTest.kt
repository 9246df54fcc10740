package com.calvera.online.html

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HtmlParserTest {

    /** A div kind met again goes on in its own entry, not in the entry of the div before it. */
    @Test
    fun aRepeatedDivKindAddsToItsOwnEntry() {
        val parser = HtmlParser.parse("""<div class="TH">Tax Code</div><div class="T">Art. 1</div><div class="TH">Part two</div>""")!!
        assertEquals("Art. 1", parser.findDiv(ItemDivSpanned.DIV.PREFIX).toString().trim())
        assertEquals("Tax CodePart two", parser.findDiv(ItemDivSpanned.DIV.NAME).toString().trim())
    }
}
