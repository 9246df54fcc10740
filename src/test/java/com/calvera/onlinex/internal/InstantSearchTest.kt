package com.calvera.onlinex.internal

import app.html.cleanHtml
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.api.ApiAction
import com.calvera.onlinex.api.ApiSearch
import com.calvera.onlinex.api.ApiTreeList
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An instant reference link opens the first document of its result at once. */
@RunWith(RobolectricTestRunner::class)
class InstantSearchTest {

    @Test
    fun anInstantLinkOpensTheFirstResult() = OnlineStub().use { stub ->
        // The link as a served document holds it.
        val anchor = """<a href="../cgi/online.cgi?mode=backrefs&amp;REFBASE=LAW&amp;REFDOC=100&amp;content=instant">refs</a>"""
        val link = Jsoup.parse(cleanHtml(anchor, 1)).selectFirst("a")!!.attr("href")
        // As the app's screens turn a link into its action.
        val action = stub.call { stub.repository.convertToAction(link) }
        // LAW 101 and QUEST 300 refer to LAW 100; the tree selects LAW, whose first row is 101.
        assertEquals(
            Action.ActionData("LAW", "101", Target.Blank, Position.Label(0), Action.ActionData.Extra.Link(";LAW,QUEST;101,300", "backrefs", "LAW")),
            action
        )
    }
}
