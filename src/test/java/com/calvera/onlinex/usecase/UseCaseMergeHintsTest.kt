package com.calvera.onlinex.usecase

import app.search.Hint
import app.search.HintList
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Target
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UseCaseMergeHintsTest {

    private class Hints(val user: Result<HintList>, val server: Result<HintList>) : SearchUseCase {
        override suspend fun getUserHints(queryText: String) = user
        override suspend fun getServerHints(queryText: String) = server
    }

    private val smart = Hint.SmartHint("Civil Code", "part one", "LAW", "100", "1",
        Action.ActionData("LAW", "100", Target.Blank))

    @Test
    fun serverHintsLeadAndUserHintsFillTheRoomLeft() = runBlocking {
        val user = HintList(listOf(Hint.TextHint("civil"), Hint.TextHint("tax")), 10)
        val server = HintList(listOf(smart, Hint.TextHint("civil"), Hint.TextHint("code")), 3)
        val merged = UseCaseMergeHints().mergeHints(Hints(Result.success(user), Result.success(server)), "c")
        // The server's text hint that the user already has is dropped; one place is left for the user.
        assertEquals(HintList(listOf(smart, Hint.TextHint("civil"), Hint.TextHint("code")), 3), merged.getOrThrow())

        // Without server hints the user's hints are given as they are.
        val userOnly = UseCaseMergeHints().mergeHints(
            Hints(Result.success(user), Result.failure(IllegalStateException("No server hints"))), "c")
        assertEquals(user, userOnly.getOrThrow())
    }
}
