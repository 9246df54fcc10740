package com.calvera.onlinex.api

import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The favourites sync times the sync workers record: a sync counts until an expiry at or after it.
 */
@RunWith(RobolectricTestRunner::class)
class SyncFavoritesTimesTest {

    @Test
    fun expiryVoidsEarlierSyncsAndTheCombinedTimeNeedsAllThree() = runBlocking {
        val api = ApiSyncFavorites(RuntimeEnvironment.getApplication())
        val past = OffsetDateTime.now().minusHours(1).withNano(0)
        api.setSyncBookmarksDateTime(past)
        api.setSyncFoldersDateTime(past)
        assertEquals(past, api.bookmarksActualDateTimeFlow.first())
        // Control has never synced, so there is no combined time yet.
        assertNull(api.combinedActualDateTimeFlow.first())
        api.setSyncControlDateTime(past.plusMinutes(1))
        assertEquals(past, api.combinedActualDateTimeFlow.first())

        // A future expiry is clamped to now: it voids the past syncs, but the next one counts again.
        api.setExpireDateTime(OffsetDateTime.now().plusDays(1))
        assertNull(api.bookmarksActualDateTimeFlow.first())
        assertNull(api.combinedActualDateTimeFlow.first())
        val next = OffsetDateTime.now().plusSeconds(1)
        api.setSyncBookmarksDateTime(next)
        assertEquals(next, api.bookmarksActualDateTimeFlow.first())
        assertNull(api.foldersActualDateTimeFlow.first())
    }
}
