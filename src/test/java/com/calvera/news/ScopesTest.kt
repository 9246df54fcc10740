package com.calvera.news

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.calvera.news.data.Event
import com.calvera.news.repository.NewsDatabase
import com.calvera.news.repository.Repository
import com.calvera.news.repository.ScopeTitleResolver
import com.calvera.news.usecase.UseCaseStatefulScopeListItemSelections
import com.calvera.news.viewmodel.ScopesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class ScopesTest {
    private val server = NewsServer()
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, NewsDatabase::class.java).build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val repository = Repository(
        StubNewsApiHelper(server.baseUrl), db.newsDao(),
        object : ScopeTitleResolver() { override fun getTitle(id: Int) = "news $id" },
        PreferenceDataStoreFactory.create { File(context.filesDir, "scopes-test.preferences_pb") },
        Optional.empty(),
    )

    @After
    fun stop() {
        scope.cancel()
        db.close()
        server.close()
    }

    @Test
    fun applyStoresTheChosenScopesAndCancelLeavesThem() {
        // as AppStartup does: the server's scopes are stored
        runBlocking { repository.setScopesList(repository.getScopes().getOrThrow()) }
        val selections = UseCaseStatefulScopeListItemSelections(repository, scope)
        val items = awaitOnMain { selections.scopeListItemSelections.value?.takeIf { it.size == 3 } }
        assertEquals(listOf("accountant", "jurist", "hr"), items.map { it.item.id })
        assertEquals("Юрист", items[1].item.attributes.shortName)

        val apply = ScopesViewModel(repository, selections)
        val events = mutableListOf<Event>()
        val collecting = scope.launch(Dispatchers.Main) { apply.events.collect { events += it } }
        apply.setSelected("jurist", true)
        apply.setSelected("hr", true)
        apply.setSelected("hr", false)
        // (DataStore runs an edit in its caller's context: view model calls go on the main looper)
        var applied: Boolean? = null
        scope.launch(Dispatchers.Main) { applied = apply.applySelectedScopes() }
        assertTrue(awaitOnMain { applied })
        assertEquals(setOf("jurist"), runBlocking { repository.selectedScopesFlow.first() })
        awaitOnMain { events.firstOrNull { it is Event.ApplyScopesDialog } }
        collecting.cancel()

        // the next dialog starts from the stored choice; Cancel leaves it
        awaitOnMain { selections.scopeListItemSelections.value?.takeIf { it[1].selected } }
        val cancel = ScopesViewModel(repository, selections)
        cancel.setSelected("accountant", true)
        assertTrue(cancel.confirmSelection())
        awaitOnMain { Unit }
        assertEquals(setOf("jurist"), runBlocking { repository.selectedScopesFlow.first() })
    }
}
