/*
 * Combines a query's saved user hints with its server hints into one list carrying the server's
 * limit. mergeHints falls back to whichever side succeeded and calls mergeHintLists only when both
 * succeed. The merge drops server text hints the user list already holds. It then orders smart
 * hints, as many user hints as the limit leaves room for, and text hints last.
 */
package com.calvera.onlinex.usecase

import app.search.Hint
import app.search.HintList

class UseCaseMergeHints {
    suspend fun mergeHints(
        searchUseCase: SearchUseCase,
        userQuery: String,
    ): Result<HintList> {
        val savedDocument = searchUseCase.getUserHints(userQuery)

        val serverHintList = searchUseCase.getServerHints(userQuery)

        // Whenever the server fails, the saved result is returned as it is, so a failing user
        // lookup surfaces its own error.
        if ((savedDocument.isFailure && serverHintList.isFailure) || (savedDocument.isSuccess && serverHintList.isFailure)) {
            return savedDocument
        } else if (savedDocument.isFailure && serverHintList.isSuccess) {
            val server = serverHintList.getOrThrow()

            val limit = server.limit

            return Result.success(
                HintList(
                    hints = server.hints.take(server.limit),
                    limit = limit
                )
            )
        } else if (savedDocument.isSuccess && serverHintList.isSuccess) {
            return Result.success(
                mergeHintLists(
                    server = serverHintList.getOrThrow(),
                    user = savedDocument.getOrThrow()
                )
            )
        }
        return Result.failure(HintsMergeException())
    }

    fun mergeHintLists(server: HintList, user: HintList): HintList {
        val result = mutableListOf<Hint>()

        server.hints.forEach { item ->
            when (item) {
                is Hint.TextHint -> {
                    // Equal text hints are skipped so the server part does not repeat a hint the
                    // user list holds.
                    if ((user.hints.contains(item))) return@forEach
                    result.add(item)
                }

                is Hint.SmartHint -> {
                    result.add(item)
                }
            }
        }

        // Example: limit 5 with 4 hints kept leaves room for 1 user hint. If more than limit are
        // kept, no user hints are taken.
        val diceysTaken = (server.limit - result.size).coerceAtLeast(0)
        val expectedLimit = server.limit

        val smartHints = mutableListOf<Hint>().apply {
            result.forEach { if (it is Hint.SmartHint) add(it) }
        } + user.hints.take(diceysTaken)

        val textHints = mutableListOf<Hint>().apply {
            result.forEach { if (it is Hint.TextHint) add(it) }
        }

        // Text hints come after the limited part, so the size can pass the limit: limit 3 with 2
        // smart and 2 text hints kept leaves 0 user hints and returns 4.
        val hints = smartHints + textHints

        return HintList(
            hints = hints,
            limit = expectedLimit
        )
    }

    class HintsMergeException() : RuntimeException()
}
