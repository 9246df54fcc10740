/*
 * Starts a suspend lambda that has a receiver as an intercepted coroutine. createSafeContinuation
 * wraps the coroutine before it starts in a SafeContinuationImpl that is already marked suspended,
 * so one later resume starts it. resumeWithUnit starts the coroutine right away.
 */
package kotlin.coroutine.util

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

internal fun <R, T> (suspend R.() -> T).createSafeContinuation(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    this.createCoroutineUnintercepted(receiver, completion).intercepted().let {
        SafeContinuationImpl(it, COROUTINE_SUSPENDED)
    }

internal fun <R, T> (suspend R.() -> T).resumeWithUnit(receiver: R, completion: Continuation<T>) {
    this.createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(Result.success(Unit))
}
