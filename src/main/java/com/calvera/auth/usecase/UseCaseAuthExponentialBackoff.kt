/*
 * Turns a hypernet id into Credentials by polling auth processes until they reach a final status.
 * startAuth first rebuilds the stored processes from authDao as AuthProcessResponse objects and
 * tries each one whose status is known and not FAULT. For each, getAuthExponentially polls the
 * repository with doubling waits, and toOvCredentials converts the final response or throws. If no
 * stored process yields a result, a new process is started through the repository and polled the
 * same way.
 */
package com.calvera.auth.usecase

import com.calvera.auth.model.ApiException
import com.calvera.auth.model.AuthException
import com.calvera.auth.repository.Repository
import com.calvera.auth.retrofit.model.AuthProcess
import com.calvera.auth.retrofit.model.AuthProcessAttributes
import com.calvera.auth.retrofit.model.AuthProcessAttributesAuthResult
import com.calvera.auth.retrofit.model.AuthProcessResponse
import com.calvera.auth.model.Credentials
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class UseCaseAuthExponentialBackoff internal constructor(private val repository: Repository) {
    /**
     * Only SUCCESSFUL goes on to build credentials: FAULT throws an AuthException built from
     * authResult, and STARTED means polling stopped before a final status. The base URL keeps only
     * the text before "/cgi/online.cgi", so "a/b/cgi/online.cgi" becomes "a/b"; if that marker is
     * missing, the whole string is kept.
     */
    private fun AuthProcessResponse.toOvCredentials(): Credentials {
        val processAttributes = data?.attributes ?: throw IllegalArgumentException("data.attributes are null")
        when (processAttributes.status ?: throw IllegalArgumentException("status is null")) {
            AuthProcessAttributes.Status.FAULT -> throw AuthException.create(processAttributes.authResult)
            AuthProcessAttributes.Status.STARTED -> throw IllegalStateException("client timeout")
            AuthProcessAttributes.Status.SUCCESSFUL -> { }
        }
        val authResult = processAttributes.authResult ?: throw IllegalArgumentException("authResult is null")
        return Credentials(
            baseUrl = (authResult.ovBaseUrl
                ?: throw IllegalArgumentException("ovBaseUrl is null")).substringBefore("/cgi/online.cgi"),
            authToken = authResult.ovAuthToken ?: throw IllegalArgumentException("ovAuthToken is null"),
        )
    }

    private suspend fun AuthProcessResponse.getAuthExponentially(
        initialDelay: Duration = 1.seconds,
        maxDelay: Duration = 2.minutes,
        retries: Int = 2): AuthProcessResponse {

        // Example. InitialDelay = 2000, MaxDelay = 95000, Retries = 2
        // Sequence of sleep durations: 2000, 4000, 8000, 16000, 32000, 64000
        var authProcessResponse = this
        var delay = initialDelay
        // With the defaults (1 s start, 2 min cap, multiplier 2), the waits are 1, 2, 4, 8, 16, 32
        // and 64 s, which is seven polls over 127 s. The next delay of 128 s exceeds the cap and
        // ends the loop. A response that is already final returns without any call.
        while (delay <= maxDelay && !authProcessResponse.isFinalStatus()) {
            delay(delay)
            // A failed fetch is rethrown by getOrThrow and ends polling at once.
            authProcessResponse = repository.getAuth(authProcessResponse.data?.id ?: throw IllegalStateException("missing id"))
                .getOrThrow()
            delay *= retries
        }

        return authProcessResponse
    }

    private fun AuthProcessResponse.isFinalStatus(): Boolean {
        val finalStates = listOf(
        AuthProcessAttributes.Status.FAULT,
        AuthProcessAttributes.Status.SUCCESSFUL
    ) // Add more statuses if needed
        val currentStatus = this.data?.attributes?.status
        // A null status is not final, so polling continues.
        return currentStatus in finalStates
    }

    private suspend fun startAuth(hypernetId: String): Result<Credentials> {
        
        val attributes =
            repository.authDao.getAuthProcesses(hypernetId)
                .first()
                .map {
                    // Matches the stored status string against each enum value; an unknown string
                    // gives null, and the loop below skips that process.
                    val status = AuthProcessAttributes.Status.entries
                        .firstOrNull() { s -> s.value == it.status }
                    AuthProcessResponse(
                        AuthProcess(
                            id = it.id,
                            type = AuthProcess.Type.AUTH,
                            attributes = AuthProcessAttributes(
                                status = status,
                                authResult = AuthProcessAttributesAuthResult(
                                    ovBaseUrl = it.ovBaseUrl,
                                    ovAuthToken = it.ovAuthToken,
                                    detail = it.detail,
                                    code = it.code,
                                )
                            )
                        )
                    )
                }


        // Reuse a stored auth process unless it has no status, has failed or ends with an auth error
        for(process in attributes) {
            val status = process.data?.attributes?.status
            if (status == null || status == AuthProcessAttributes.Status.FAULT) {
                continue
            }
            val result =
                kotlin.runCatching {
                    process.getAuthExponentially()
                        .run { toOvCredentials() }
                }
            val exception = result.exceptionOrNull()
            when {
                // An ApiException without an errorResponse is returned as the failure. No further
                // stored process is tried and no new process is started.
                exception is ApiException -> {
                    if (exception.errorResponse != null) {
                        continue
                    }
                    return result
                }
                exception is AuthException -> {
                    continue
                }
                else -> return result
            }
        }


        // Reached only when every stored process was skipped; mapCatching turns errors from
        // polling or conversion into a failed Result.
        val authProcessResponse = repository.startAuth(hypernetId)
        return authProcessResponse
            .mapCatching { AuthProcessResponse(it.data).getAuthExponentially() }
            .mapCatching { it.toOvCredentials() }
    }

    /**
     * Lets callers invoke the use case like a function.
     */
    suspend operator fun invoke(
        hypernetId: String,
        ): Result<Credentials> {
        return startAuth(hypernetId)
    }
}
