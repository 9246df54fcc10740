/*
 * Combinators that wrap callbacks into new callbacks with no result: routing a Result to success
 * or failure handlers, running two callbacks in sequence, or passing one's output to another.
 */
package com.calvera.app.main.ui.tools

fun <T> (() -> Result<T>).handleResult(
    onSuccess: (T) -> Unit,
    onFailure: (Throwable) -> Unit,
): () -> Unit {
    return { this().fold(onSuccess, onFailure) }
}

fun <T : Any, R> ((T) -> Result<R>).handleResult(
    onSuccess: (R) -> Unit,
    onFailure: (Throwable) -> Unit,
): (T) -> Unit {
    return { t: T -> this(t).fold(onSuccess, onFailure) }
}

/**
 * The return values of both callbacks are discarded.
 */
fun (() -> Any?).runBoth(other: () -> Any?): () -> Unit {
    return {
        this()
        other()
    }
}

fun <T> (() -> T).passResultTo(other: (T) -> Any?): () -> Unit {
    return { other(this()) }
}

// Passes the result on only when it is not null
fun <T, R : Any> ((T) -> R?).runBoth(other: (R) -> Any?): (T) -> Unit {
    return { value ->
        this(value)?.let {
            other(it)
        }
    }
}
