/*
 * Stores LAW 101 offline from an OnlineServer, then runs OfflineSearch over it with a keyphrase
 * and records what its listener reports. download does the setup and a blocking load on a separate
 * thread. run attaches a listener that turns callbacks into short strings, starts the search, and
 * drives the main looper until two strings arrive or ten seconds pass. The tests compare those
 * strings and the server's requests.
 */
package com.calvera.app.search

import android.os.Environment
import android.os.Looper
import com.calvera.app.daos.AbstractDao
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.FragmentListDao
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.loadDocument
import onlineserver.OnlineServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The keyphrase search of a document kept offline runs over its stored text, not the server.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineSearchTest {

    @Test
    fun keyphraseIsFoundInTheStoredDocument() = OnlineServer().use { server ->
        val search = OfflineSearch(download(server), KeyphraseCriteria("Part"))
        val events = run(search)
        // "Part two" is the document's second paragraph; the text came from storage.
        assertEquals(listOf("storage", "visited 2"), events)
        // hasVisited is expected to be true after a fragment was reported.
        assertTrue(search.hasVisited())
        // The search added no request to the server beyond the download's "doc".
        assertEquals(listOf("doc"), server.requests)
    }

    @Test
    fun keyphraseMissingFromEveryZoneEndsWithNoFragments() = OnlineServer().use { server ->
        val search = OfflineSearch(download(server), KeyphraseCriteria("tax"))
        // "tax" is absent, so the storage load is followed by "none" rather than a visit.
        assertEquals(listOf("storage", "none"), run(search))
        assertEquals(0, search.total)
    }

    private fun download(server: OnlineServer): DocInfoDao {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        DocumentLoader.getInstance().setContext(context)
        DocumentApi.putCache(emptySet<String>())
        DocumentApi.setSessionKey(server.url)
        // Written on the worker thread and read only after join. If the load throws there, it
        // stays null and !! fails here.
        var downloaded: DocInfoDao? = null
        val thread = Thread { downloaded = DocumentLoader.getInstance().loadDocument("LAW", "101").blockingFirst() }
        thread.start()
        thread.join()
        return downloaded!!
    }

    /** Runs the search forward from the first paragraph and returns what its listener heard. */
    private fun run(search: OfflineSearch): List<String> {
        // A thread-safe list, since callbacks may arrive off the test thread while the loop below
        // reads its size.
        val events = CopyOnWriteArrayList<String>()
        search.setListener(object : AbstractSearch.SearchListener {
            override fun onFragmentVisited(search: AbstractSearch, fragment: FragmentListDao.FragmentDao) {
                events += "visited ${fragment.para}"
            }
            override fun onDocInfoChanged(search: AbstractSearch, modelResult: DocInfoDao, source: AbstractDao.Source) {
                // Only doc info that came from document storage is recorded. Info from any other
                // source would leave "storage" out of the list.
                if (source == AbstractDao.Source.DOCUMENT_STORAGE) events += "storage"
            }
            override fun onStarted(search: AbstractSearch) {}
            override fun onNoFragments(search: AbstractSearch) {
                events += "none"
            }
            override fun onDirectionChanged(search: AbstractSearch, directionPrev: Boolean, atLimit: Boolean) {
                // A direction change also adds an entry, and it counts toward the two the loop
                // waits for.
                events += "end"
            }
        })
        search.run(false, listOf(1))
        val deadline = System.currentTimeMillis() + 10_000
        // Two entries is what each test expects: "storage" plus a visit or "none". idle runs work
        // queued on the main looper. If ten seconds pass first, fewer entries come back and the
        // assertions fail.
        while (events.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return events
    }
}
