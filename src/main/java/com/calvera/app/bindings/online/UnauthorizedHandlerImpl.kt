/*
 * Turns a failed request into a re-authentication attempt, then emits one item so the request can
 * be sent again. The Completable runs tryAuth repeatedly while the commercial flow setting is
 * true. tryAuth reads the stored token, auth gets credentials through the backoff use case, and
 * connect logs into the online repository. A process-wide flag marks running work, and a
 * per-instance mutex makes other callers wait for it.
 */
package com.calvera.app.bindings.online

import android.content.Context
import com.calvera.app.bindings.online.AuthProblemResolver.AuthProblemState as Resolution
import com.calvera.app.main.ui.usecases.UseCaseLogout
import com.calvera.app.notifications.PushServiceProviders
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.settings.Settings
import com.calvera.app.util.awaitFcmToken
import com.calvera.app.util.recordException
import com.calvera.auth.model.ApiException
import com.calvera.auth.model.AuthException
import com.calvera.auth.repository.Repository
import com.calvera.auth.usecase.UseCaseAuthExponentialBackoff
import com.calvera.onlinex.repository.Repository as OnlineRepository
import com.calvera.onlinex.repository.TokenInvalidException
import com.calvera.auth.model.Credentials
import dagger.Lazy
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.sync.Mutex

class UnauthorizedHandlerImpl internal constructor(
    private val auth: Repository,
    private val online: Lazy<OnlineRepository>,
    private val useCaseAuthExponentialBackoff: UseCaseAuthExponentialBackoff,
    private val authProblemResolver: AuthProblemResolver,
    private val settings: Settings,
    private val notificationSettings: NotificationSettings,
    private val useCaseLogout: Lazy<UseCaseLogout>,
    private val context: Context
) : DocumentLoader.ErrorMapper {
    companion object {
        /**
         * Shared by every instance through the companion object, and set only while a coroutine
         * holds the mutex.
         */
        private val handling = AtomicBoolean(false)
        val isHandling get() = handling.get()
    }

    private val mutex = Mutex()

    /**
     * Chains credential lookup and login into one Result. A TokenInvalidException from either step
     * triggers one repeat with shouldRetry false, so there are at most two attempts.
     */
    private suspend fun auth(accessToken: String, shouldRetry: Boolean = true): Result<Unit> =
        useCaseAuthExponentialBackoff(accessToken).mapCatching { credentials ->
            connect(accessToken, credentials).getOrThrow()
        }.recoverCatching { t ->
            // if we failed to obtain server info with [accessToken] we consider it completely invalid and request [accessToken] once again
            if (shouldRetry && t is TokenInvalidException) {
                auth(accessToken, shouldRetry = false).getOrThrow()
            } else {
                throw t
            }
        }

    private suspend fun connect(accessToken: String, credentials: Credentials): Result<Unit> {
        // The server and config are set on the repository before login, because login runs against
        // that state.
        val repository = online.get().apply {
            setServer(credentials.server)
            applyConfig(setOf(accessToken))
        }

        return repository.login(
            authorization = credentials.login,
            user = credentials.server,
            oldFeatures = setOf(accessToken),
        ).onFailure { t ->
            if (t is TokenInvalidException) {
                // Stored auth for this login is removed after an invalid-token failure and after
                // success; other failures keep it.
                auth.deleteAuth(credentials.login)
            }
        }.onSuccess {
            auth.deleteAuth(credentials.login)

            // Push subscription runs only when the setting is exactly true and an FCM token
            // exists. Skipping it leaves the login Result unchanged.
            if (notificationSettings.isChangesAvailable.value != true) return@onSuccess

            val pushToken = context.awaitFcmToken() ?: return@onSuccess

            repository.pushServiceSubscribe(pushToken, PushServiceProviders.getFcmProvider()).onSuccess {
                notificationSettings.setChangesSubscriptionEnabled(true)
            }
        }
    }

    private suspend fun isOnline(): Boolean = settings.commercialFlow().filterNotNull().first()

    private suspend fun tryAuth(): Resolution.AuthProblemOutcome {
        val accessToken = auth.accessTokenFlow.first()

        // With no token there is nothing to re-authenticate with, so the user is logged out and
        // Ignore ends the loop.
        if (accessToken == null) {
            recordException(IllegalStateException("accessToken is missing"))
            useCaseLogout.get().invoke()
            return Resolution.Ignore
        }

        val result = auth(accessToken)

        val exception = result.exceptionOrNull() ?: return Resolution.Ignore

        // Only auth, API and invalid-token errors reach the resolver, whose outcome may be Retry;
        // any other error stops the loop.
        return when (exception) {
            is AuthException, is ApiException, is TokenInvalidException -> authProblemResolver.resolve(exception)
            else -> Resolution.Ignore
        }
    }

    override fun mapError(e: Throwable): Observable<Any> {
        return when(isHandling) {
            // While any handler is marked as running, the error passes through unchanged instead
            // of starting another attempt.
            true -> Observable.error(e)
            // The retry waits for an item: once handled, the request is sent again.
            false -> rxCompletable(Dispatchers.IO) {
                // another handler is already running: wait until it finishes
                if (!mutex.tryLock()) {
                    // Locking and then unlocking only waits for the holder to finish; this caller
                    // then completes so its request retries without authenticating again.
                    mutex.lock()
                    mutex.unlock()

                    return@rxCompletable
                }

                try {
                    handling.set(true)
                    // The loop ends when the setting reads false or when tryAuth returns Ignore.
                    while (isOnline()) {
                        when (tryAuth()) {
                            Resolution.Ignore -> break
                            // keep trying while online
                            Resolution.Retry -> {}
                        }
                    }
                } finally {
                    // Runs on success, failure or cancellation, so the flag is cleared and waiting
                    // callers resume.
                    handling.set(false)
                    mutex.unlock()
                }
            }.andThen(Observable.just<Any>(Unit))
        }
    }
}
