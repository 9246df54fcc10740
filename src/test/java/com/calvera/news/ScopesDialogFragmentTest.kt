package com.calvera.news

import android.widget.CheckBox
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.calvera.news.data.Event
import com.calvera.news.fragment.ScopesDialogFragment
import com.calvera.news.fragment.HiltTestApplication
import com.calvera.news.fragment.ScopesHostActivity
import com.calvera.news.fragment.showScopesDialog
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
import kotlinx.coroutines.runBlocking
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class ScopesDialogFragmentTest {
    private val server = NewsServer()
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, NewsDatabase::class.java).build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val repository = Repository(
        StubNewsApiHelper(server.baseUrl), db.newsDao(),
        object : ScopeTitleResolver() { override fun getTitle(id: Int) = "news $id" },
        PreferenceDataStoreFactory.create { File(context.filesDir, "dialog-test.preferences_pb") },
        Optional.empty(),
    )

    @After
    fun stop() {
        scope.cancel()
        db.close()
        server.close()
    }

    private fun openDialog(): Pair<ScopesHostActivity, ScopesDialogFragment> {
        val activity = Robolectric.buildActivity(ScopesHostActivity::class.java).setup().get()
        val selections = UseCaseStatefulScopeListItemSelections(repository, scope)
        awaitOnMain { selections.scopeListItemSelections.value?.takeIf { it.size == 3 } }
        activity.viewModel = { ScopesViewModel(repository, selections) }
        activity.supportFragmentManager.showScopesDialog("Scopes", "Loading", "Apply", "Cancel")
        val dialog = awaitOnMain {
            (activity.supportFragmentManager.fragments.firstOrNull() as? ScopesDialogFragment)?.takeIf { it.view != null }
        }
        return activity to dialog
    }

    private fun ScopesDialogFragment.boxes() = awaitOnMain {
        val container = requireView().findViewById<android.view.ViewGroup>(com.calvera.app.R.id.scopesContainer)!!
        (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<CheckBox>()
            .takeIf { it.size == 3 }
    }

    @Test
    fun applyStoresTheCheckedScopesAndCancelLeavesThem() {
        runBlocking { repository.setScopesList(repository.getScopes().getOrThrow()) }
        val (activity, dialog) = openDialog()
        val boxes = dialog.boxes()
        assertEquals(listOf("Бухгалтер", "Юрист", "Кадры"), boxes.map { it.text.toString() })
        boxes[2].performClick()
        dialog.requireView().findViewById<android.view.View>(com.calvera.app.R.id.applyButton)!!.performClick()
        awaitOnMain { activity.supportFragmentManager.fragments.none { it === dialog }.takeIf { it } }
        assertEquals(setOf("hr"), runBlocking { repository.selectedScopesFlow.first() })
        awaitOnMain { activity.events.firstOrNull { it is Event.ApplyScopesDialog } }

        val (activity2, second) = openDialog()
        val again = second.boxes()
        assertEquals(listOf(false, false, true), again.map { it.isChecked })
        again[0].performClick()
        second.requireView().findViewById<android.view.View>(com.calvera.app.R.id.cancelButton)!!.performClick()
        awaitOnMain { activity2.supportFragmentManager.fragments.none { it === second }.takeIf { it } }
        assertEquals(setOf("hr"), runBlocking { repository.selectedScopesFlow.first() })
    }
}
