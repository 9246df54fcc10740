package com.calvera.onlinex.api

import app.search.Account
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.onlinex.OnlineStub
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Test
    fun accountIsReadFromTheServerTheSettingsName() = OnlineStub(throughSetting = true).use { stub ->
        // The server setting reaches the API through the stored URL; PromptAccountViewModel asks Repository.
        val repository = stub.repository(BookmarksDatabase.create(stub.context).bookmarksDao)
        val account = stub.call { repository.account() }
        assertEquals(Result.success(Account("ivanov", "ivanov@example.org", "Ivanov Ivan")), account)
        assertEquals(listOf("account"), stub.server.requests)
    }
}
