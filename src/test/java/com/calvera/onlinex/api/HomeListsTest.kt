package com.calvera.onlinex.api

import app.search.CodeSummaries
import app.search.FilterDefaults
import com.calvera.app.daos.DocListDao
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.onlinex.OnlineStub
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import xml.DocXmlReader

@RunWith(RobolectricTestRunner::class)
class HomeListsTest {

    private fun docList(vararg rubrs: String) = DocListDao(DocXmlReader(
        "<list><info name=\"codex\"/>" +
            rubrs.joinToString("") { "<group><name>Codes</name><items><item><name>Code $it</name><rubr>$it</rubr><base>LAW</base><docNum>10$it</docNum></item></items></group>" } +
            "</list>"))

    @Test
    fun codexListComesFromStorageFilteredByTheUsersRubrics() = OnlineStub().use { stub ->
        val storage = AbstractDocStorage.getInstance()
        // The storage writes only while external storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val repository = stub.repository
        // The app's list reads the storage, then listens to it.
        stub.call { while (storage.documentListener == null) delay(10) }
        storage.saveDocList(docList("r1", "r2", "r3"))
        // The hidden rubrics come from the remote config.
        stub.remoteConfig("home_hide_rubr" to "[\"r2\"]")
        stub.call {
            stub.configurator.setRubrMain(CodeSummaries(listOf("r3", "x", "r1")))
            stub.configurator.observeRecent().first { it == FilterDefaults(setOf("r2")) }
            stub.configurator.observeSuggestions().first { it == CodeSummaries(listOf("r3", "x", "r1")) }
        }
        val codex = repository.stateFlowCodexList
        val main = repository.stateFlowMainCodexListItems
        stub.call {
            withTimeout(10_000) {
                // The saved list reaches the flow; the hidden rubric is dropped.
                assertEquals(listOf("r1", "r3"), codex.first { it.items.isNotEmpty() }.items.map { it.rubr })
                // The main screen takes the user's codes in their order; unknown codes are skipped.
                assertEquals(listOf("r3", "r1"), main.first { it.isNotEmpty() }.map { it.rubr })

                // A list saved later replaces it.
                storage.saveDocList(docList("r4", "r2"))
                assertEquals(listOf("r4"), codex.first { it.items.none { item -> item.rubr == "r1" } }.items.map { it.rubr })
            }
        }
        // Changing the filter refilters the current list.
        stub.remoteConfig("home_hide_rubr" to "[\"r4\"]")
        stub.call {
            withTimeout(10_000) {
                assertEquals(listOf("r2"), codex.first { it.items.none { item -> item.rubr == "r4" } }.items.map { it.rubr })
            }
        }
    }
}
