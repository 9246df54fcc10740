package com.calvera.app.util

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow

// Emits the latest value, then waits timeoutMillis before emitting the next one
fun <T> Flow<T>.throttleLatest(timeoutMillis: Long): Flow<T> = flow {
    // Values arriving during the delay are dropped except for the newest one.
    conflate().collect {
        emit(it)
        delay(timeoutMillis)
    }
}
