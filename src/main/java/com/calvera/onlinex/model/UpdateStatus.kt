/*
 * An update is refreshing, downloading with running counts, idle with final counts that default to
 * zero, or restricted; a restricted download keeps its counts.
 */
package com.calvera.onlinex.model

sealed class UpdateStatus {
    data class RefreshRestricted(
        val requiredConnection: RequiredConnection?,
    ): UpdateStatus()

    data class DownloadRestricted(
        val successes: Int,
        val errors: Int,
        val pending: Int,
        val requiredConnection: RequiredConnection?,
    ): UpdateStatus()

    data class Idle(
        val successes: Int = 0,
        val errors: Int = 0,
    ): UpdateStatus()

    data object Refreshing: UpdateStatus()

    data class Downloading(
        val successes: Int,
        val errors: Int,
        val pending: Int
    ): UpdateStatus() {
        /**
         * One item beyond the three counts is included: 3 successes, 1 error and 2 pending give a
         * total of 7 and 4 finished.
         */
        val total: Int
            get() = successes + 1 + errors + pending
        val finished: Int
            get() = total - pending - 1
    }

    enum class RequiredConnection {
        Any, Unmetered
    }
}
