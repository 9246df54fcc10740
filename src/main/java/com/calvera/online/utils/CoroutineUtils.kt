/*
 * Runs a suspending block to completion on the calling thread while routing its failures to an
 * exception handler, which prints the stack trace by default.
 */
package com.calvera.online.utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope

fun printingExceptionHandler(): CoroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}

fun runBlockingLaunch(
    exceptionHandler: CoroutineExceptionHandler = printingExceptionHandler(),
    context: CoroutineContext = EmptyCoroutineContext, block:suspend CoroutineScope.() -> Unit
) {
    // Under supervisorScope the launched child's failure does not cancel its parent, so the
    // handler given to launch receives it and runBlocking returns normally.
    runBlocking(context) { supervisorScope { launch(exceptionHandler){ block() } } }
}
