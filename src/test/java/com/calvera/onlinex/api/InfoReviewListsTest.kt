/*
 * Checks that the repository's info and review list flows take the lists saved in document storage
 * and apply the rubric filters from remote config. Hidden rubrics are removed, and full-tree
 * rubrics turn an item's action into a rubric search. The order matters: both lists are saved
 * first, then the config is set and the test waits until the configurator reports it, so the flows
 * read afterwards already carry the filter. A second config change must then show up as new,
 * refiltered emissions of the same two flows.
 */
package com.calvera.onlinex.api

import android.os.Environment
import app.search.FavoriteIds
import app.search.FilterDefaults
import com.calvera.app.daos.DocListDao
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.TreeListQuery
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import xml.DocXmlReader

@RunWith(RobolectricTestRunner::class)
class InfoReviewListsTest {

    /**
     * Each vararg list becomes one group named after its first rubric, and each rubric becomes an
     * item with docNum "10" plus the rubric; for example ["a","b"] and ["c"] give group "Group a"
     * holding a and b, and group "Group c" holding c.
     */
    private fun docList(name: String, vararg groups: List<String>) = DocListDao(DocXmlReader(
        "<list><info name=\"$name\"/>" +
            groups.joinToString("") { rubrs ->
                "<group><name>Group ${rubrs.first()}</name><items>" + rubrs.joinToString("") {
                    "<item><name>Doc $it</name><rubr>$it</rubr><base>LAW</base><docNum>10$it</docNum></item>"
                } + "</items></group>"
            } + "</list>"))

    @Test
    fun infoAndReviewListsComeFromStorageWithTheUsersFilterAndRubricSearches() = OnlineStub().use { stub ->
        val storage = AbstractDocStorage.getInstance()
        // Set before the saves below, since storage writes depend on the mounted state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // DocListWorker stores INFO through removeDocList and REVIEW through updateDocList.
        storage.removeDocList(docList("info", listOf("a", "b"), listOf("c")))
        // Info and review go through different storage calls, so both write paths feed the flows
        // checked later.
        storage.updateDocList(docList("review", listOf("r1", "r2"), listOf("r3")))
        val configurator = stub.configurator
        // The hidden and the full-tree rubrics come from the remote config.
        stub.remoteConfig("home_hide_rubr" to "[\"c\", \"r2\"]", "home_full_rubr" to "[\"b\", \"r3\"]")
        // Waiting until the configurator emits exactly the remote values keeps the flow reads
        // below from catching an emission made before the filter arrived.
        stub.call {
            configurator.observeRecent().first { it == FilterDefaults(setOf("c", "r2")) }
            configurator.observeAll().first { it == FavoriteIds(setOf("b", "r3")) }
        }
        val repository = stub.repository
        val info = repository.stateFlowInfoList
        val review = repository.stateFlowReviewList

        // Each first { } suspends until a matching emission, and the timeout turns a missing
        // emission into a failure instead of a hang.
        stub.call { withTimeout(10_000) {
            // The hidden rubric is dropped, and a group left empty goes with it.
            val groups = info.first { it.groups.isNotEmpty() }.groups
            // c is the only item of the second group, so hiding it empties that group and the
            // group itself is dropped, leaving [[a, b]].
            assertEquals(listOf(listOf("a", "b")), groups.map { group -> group.items.map { it.rubr } })
            // A rubric of the full tree opens the rubric search instead of the document.
            val (plain, rubric) = groups.single().items
            // b is a full-tree rubric, so its action is a RubricQuery search whose raw field value
            // is the rubric after a bar; a is not, so its action stays a non-search one.
            assertEquals(Action.Search(TreeListQuery.Ref(TreeListQuery.Ref.Mode.RubricQuery,
                rubrFieldNumber = 61, rubrFieldValueRaw = "|b")), rubric.action)
            assertEquals(false, plain.action is Action.Search)

            val items = review.first { it.items.isNotEmpty() }.items
            assertEquals(listOf("r1", "r3"), items.map { it.rubr })
            // r2 is hidden, so r1 and r3 remain, and only r3, a full-tree rubric, gets a search
            // action.
            assertEquals(listOf(false, true), items.map { it.action is Action.Search })

        } }
        // A new filter refilters both lists.
        stub.remoteConfig("home_hide_rubr" to "[\"a\"]", "home_full_rubr" to "[\"b\", \"r3\"]")
        stub.call { withTimeout(10_000) {
            // Now only a is hidden: the first group keeps b, the group with c comes back, and the
            // review list regains r2. The size predicates wait for these refiltered emissions.
            assertEquals(listOf(listOf("b"), listOf("c")),
                info.first { it.groups.size == 2 }.groups.map { group -> group.items.map { it.rubr } })
            assertEquals(listOf("r1", "r2", "r3"), review.first { it.items.size == 3 }.items.map { it.rubr })
        } }
    }
}
