package com.calvera.auth

import android.content.Context
import authserver.AuthServer
import com.calvera.auth.repository.ApiHelper
import com.calvera.auth.repository.AuthModule
import com.calvera.auth.repository.Repository
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * Builds the auth Repository the way the app's providers do (AuthModule for the database, DAO and
 * data store). The app's helper, AuthApiHelperImpl, reads the base-URL setting once per process,
 * so only one test (MobileBindingTest) passes it; the others, each with its own stand-in on its
 * own port, get a helper that points at theirs.
 */
internal fun authRepository(
    context: Context,
    server: AuthServer,
    helper: ApiHelper = object : ApiHelper() {
        override val userAgent: String = "CalveRa test"
        override val baseUrl: String = server.baseUrl
    },
): Repository {
    val module = AuthModule()
    return Repository(helper, module.provideAuthDataStore(context),
        module.provideAuthProcessDao(module.provideAuthDatabase(context)))
}

/**
 * Runs coroutines on one thread and lets every delay pass at once, noting how long it was: the
 * polling's waits of up to 64 s take no time, and their lengths can be checked.
 */
@OptIn(InternalCoroutinesApi::class)
internal class SkippedDelays : CoroutineDispatcher(), Delay {
    val delays: MutableList<Long> = CopyOnWriteArrayList()
    private val executor = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }

    override fun dispatch(context: CoroutineContext, block: Runnable) = executor.execute(block)

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        delays += timeMillis
        executor.execute { continuation.resume(Unit) }
    }
}
