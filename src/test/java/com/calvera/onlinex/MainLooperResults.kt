package com.calvera.onlinex

import android.os.Looper
import kotlinx.coroutines.Deferred
import org.robolectric.Shadows.shadowOf

/** The loader reports its results on the main thread: runs the main looper until this is done. */
fun <T> Deferred<T>.awaitOnMain(): T {
    val deadline = System.currentTimeMillis() + 10_000
    while (!isCompleted && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return getCompleted()
}
