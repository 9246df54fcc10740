/*
 * Runs UseCaseMigrate on an ApiMigrate built from the shared DocumentLoader, a StorageVersionStore
 * and a fixed MigrationRecord targeting version 5. The stored progress decides the outcome. An
 * older progress runs the steps whose versions fall in its window and reports MigrationWindow,
 * while progress 0 reports MigrationNone. Both end with progress at 5.
 */
package com.calvera.onlinex.usecase

import android.os.Environment
import app.search.MigrationInfo
import com.calvera.app.daos.CSSDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.onlinex.api.ApiMigrate
import com.calvera.onlinex.awaitOnMain
import com.calvera.onlinex.internal.StorageVersionStore
import com.calvera.onlinex.repository.MigrationRecord
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

/** UseCaseMigrate upgrades the storage through ApiMigrate and the loader's migrations. */
@RunWith(RobolectricTestRunner::class)
class MigrateTest {

    /**
     * Migration runs on this IO scope; SupervisorJob keeps one failed child from cancelling the
     * scope, and tearDown cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The loader is a process-wide singleton, so setUp gives it the context and this test's
     * version store before every test.
     */
    private val loader = DocumentLoader.getInstance()
    private val versionStore = StorageVersionStore(RuntimeEnvironment.getApplication())

    // Version 5 resets the CSS (the notes step); every other step is far past it.
    private val record = object : MigrationRecord {
        override val version = 5
        override val favorites = 100
        override val folders = 100
        override val bookmarks = 100
        override val history = 100
        override val searchQueries = 100
        override val settings = 100
        override val documents = 100
        override val notes = 4
        override val reminders = 100
        override val downloads = 100
        override val filters = 100
    }

    @Before
    fun setUp() {
        loader.setContext(RuntimeEnvironment.getApplication())
        loader.setProgressSource(versionStore)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @After
    fun tearDown() = scope.cancel()

    /**
     * awaitOnMain waits for the async result, and getOrThrow turns a failed migration into a test
     * failure.
     */
    private fun migrate() = scope.async {
        UseCaseMigrate()(ApiMigrate(loader, versionStore, Optional.of(record)))
    }.awaitOnMain().getOrThrow()

    @Test
    fun anOlderStorageRunsTheMigrationsOfItsWindow() {
        val storage = AbstractDocStorage.getInstance()
        assertTrue(storage.setCss(CSSDao("p { }".byteInputStream())))
        assertEquals("p { }", storage.css.css)
        // Progress 3 puts the notes step (4) inside the window 3 to 5, so its CSS reset runs.
        versionStore.progress = 3

        assertEquals(MigrationInfo.MigrationWindow(3, 5), migrate())
        assertEquals(5, versionStore.progress)
        // The stored CSS is gone: the bundled one is read instead.
        assertNotEquals("p { }", storage.css.css)
    }

    @Test
    fun aFreshStorageOnlyTakesTheRequestedVersion() {
        // Progress 0 is reported as MigrationNone from 0 to 5 rather than as a window, and
        // progress is still set to the record's version.
        versionStore.progress = 0
        assertEquals(MigrationInfo.MigrationNone(0, 5), migrate())
        assertEquals(5, versionStore.progress)
    }
}
