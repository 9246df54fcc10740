package com.calvera.app.doc.viewer

import com.calvera.app.R
import com.calvera.app.Screen
import com.calvera.app.doc.query.QueryFragment
import com.calvera.app.idle
import com.calvera.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.SearchState

@RunWith(RobolectricTestRunner::class)
class FindInTextTest {

    @Test
    fun phraseIsFoundCountedAndWalked() = ViewerKit().use { v ->
        val doc = v.open("LAW", "100")
        doc.loaded()
        doc.page()
        doc.pageReady()

        doc.findViewById<android.view.View>(R.id.search_button)!!.performClick()
        val query = doc.dialog<QueryFragment>("query")
        query.semantics().type("on")
        println("Q " + query.semantics().texts())
        query.semantics().click("Find")
        waitFor("found") { doc.viewModel.searchState.value.takeIf { (it as? SearchState.Content)?.status is SearchState.Status.Found } }
        println("S1 " + doc.viewModel.searchState.value + " " + doc.lastScript + " " + v.online.requests)
        println("PANEL " + Screen(doc).texts())
        idle(500)
        Screen(doc).click("Перейти вниз")
        idle(1000)
        println("S2 " + doc.viewModel.searchState.value + " " + doc.lastScript + " " + v.online.requests)
        val f = doc.documentViewFragment!!
        val cs = DocumentViewFragment::class.java.getDeclaredField("currentSearch").apply { isAccessible = true }.get(f) as com.calvera.app.search.AbstractSearch
        fun dump(tag: String) { val c = com.calvera.app.search.AbstractSearch::class.java; println(tag + " frags=" + c.getDeclaredField("fragments").apply{isAccessible=true}.get(cs) + " prev=" + c.getDeclaredField("directionPrev").apply{isAccessible=true}.get(cs) + " visited=" + cs.visitedCount + " cur=" + cs.currentFragment?.para + " busy=" + doc.searchPanelView.getState()) }
        dump("D1")
        Screen(doc).click("Перейти вверх")
        dump("D2")
        idle(1000)
        dump("D3")
        Thread.getAllStackTraces().filter { it.key.name.startsWith("Rx") }.forEach { (t, st) -> println("THREAD " + t.name + " " + t.state); st.take(25).forEach { println("    " + it) } }
        val lf = com.calvera.app.search.TextF7::class.java.getDeclaredMethod("loadFragment", Boolean::class.javaPrimitiveType, com.calvera.app.daos.FragmentListDao.FragmentDao::class.java, Integer::class.java).apply { isAccessible = true }
        val obs = lf.invoke(cs, true, cs.currentFragment, null) as io.reactivex.Observable<*>
        val t = Thread { try { println("LF " + obs.timeout(5, java.util.concurrent.TimeUnit.SECONDS).toList().blockingGet()) } catch (e: Throwable) { e.printStackTrace(System.out) } }
        t.start(); while (t.isAlive) { idle(100) }
        println("REQS " + v.online.requests)
        f.runSearch(true)
        idle(2000)
        dump("D4")
        idle(2000)
        println("S3 " + doc.viewModel.searchState.value + " " + doc.lastScript + " " + v.online.requests)
    }
}
