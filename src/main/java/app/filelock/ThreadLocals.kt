/*
 * Helpers that bind a ThreadLocal value into a coroutine context and read the current thread's id.
 */
package app.filelock

import kotlinx.coroutines.asContextElement
import kotlin.coroutines.CoroutineContext

fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element =
    asContextElement(value)

fun currentThreadId(): Long = Thread.currentThread().id
