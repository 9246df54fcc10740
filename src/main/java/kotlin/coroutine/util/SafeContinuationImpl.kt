/*
 * Wraps a continuation so that it can be resumed at most once. The state lives in the volatile
 * result field and changes only through compare-and-set. From COROUTINE_SUSPENDED, a resume moves
 * the state to RESUMED and forwards the result to the delegate. From UNDECIDED, a resume only
 * stores the result, and in any other state it throws. The context and the caller frame come from
 * the delegate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.coroutine.util

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class SafeContinuationImpl<T> internal constructor(
    private val delegate: Continuation<T>,
    initialResult: Any?
) : Continuation<T>, CoroutineStackFrame {

    private companion object {
        /**
         * The updater looks up the field by its name, so renaming result breaks it when the class
         * loads.
         */
        private val RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            SafeContinuationImpl::class.java,
            Any::class.java,
            "result"
        )
    }

    public override val context: CoroutineContext get() = delegate.context

    @Volatile
    private var result: Any? = initialResult


    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override fun toString(): String = "SafeContinuation for $delegate"

    public override fun resumeWith(result: Result<T>) {
        while (true) { // lock-free loop
            val cur = this.result // atomic read
            when {
                // In the UNDECIDED state the result is kept in the field and the delegate is not
                // called.
                cur === CoroutineSingletons.UNDECIDED -> if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.UNDECIDED,
                        result
                    )
                ) return
                // A failed compare-and-set means another thread changed the state first, so the
                // loop reads the state again and decides anew.
                cur === COROUTINE_SUSPENDED -> if (RESULT_UPDATER.compareAndSet(this, COROUTINE_SUSPENDED,
                        CoroutineSingletons.RESUMED
                    )
                ) {
                    delegate.resumeWith(result)
                    return
                }
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }
}
