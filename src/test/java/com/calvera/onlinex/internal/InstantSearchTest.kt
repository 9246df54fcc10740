package com.calvera.onlinex.internal

import android.os.Looper
import app.html.cleanHtml
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.onlinex.api.ApiAction
import com.calvera.onlinex.api.ApiSearch
import com.calvera.onlinex.api.ApiTreeList
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import onlineserver.OnlineServer
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An instant reference link opens the first document of its result at once. */
@RunWith(RobolectricTestRunner::class)
class InstantSearchTest {

    @Test
    fun anInstantLinkOpensTheFirstResult() = OnlineServer().use { server ->
        val loader = DocumentLoader.getInstance()
        loader.setContext(RuntimeEnvironment.getApplication())
        DocumentApi.putCache(emptySet<String>())
        DocumentApi.setSessionKey(server.url)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The link as a served document holds it.
        val anchor = """<a href="../cgi/online.cgi?mode=backrefs&amp;REFBASE=LAW&amp;REFDOC=100&amp;content=instant">refs</a>"""
        val link = Jsoup.parse(cleanHtml(anchor, 1)).selectFirst("a")!!.attr("href")
        val action = scope.async {
            link.toAction(ApiAction(loader, AbstractDocStorage.getInstance()), ApiTreeList(loader), ApiSearch(loader, HtmlDocumentParser()))
        }
        // Results are delivered on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (!action.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // LAW 101 and QUEST 300 refer to LAW 100; the tree selects LAW, whose first row is 101.
        assertEquals(
            Action.ActionData("LAW", "101", Target.Blank, Position.Label(0), Action.ActionData.Extra.Link(";LAW,QUEST;101,300", "backrefs", "LAW")),
            action.getCompleted()
        )
        scope.cancel()
    }
}
