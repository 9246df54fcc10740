package com.calvera.auth.repository

import entity.RepositoryAuthEntry
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

/**
 * Its callers use the default arguments and call the methods as suspend functions.
 */
interface AuthDao {
    /**
     * At 12:30 the default createdAfter is 12:10, that is, now minus 20 minutes.
     */
    fun getAuthProcesses(
        accessToken: String,
        createdAfter: LocalDateTime = LocalDateTime.now().minus(LIFETIME),
    ): Flow<List<RepositoryAuthEntry>>

    suspend fun insert(entity: RepositoryAuthEntry)

    suspend fun update(
        id: String,
        status: String?,
        code: String?,
        detail: String?,
        ovBaseUrl: String?,
        ovAuthToken: String?,
        updatedAt: LocalDateTime = LocalDateTime.now(),
    )

    suspend fun delete(ovAuthToken: String?)

    companion object {
        /**
         * Default age window for getAuthProcesses when createdAfter is not given.
         */
        val LIFETIME: Duration = Duration.ofMinutes(20L)
    }
}
