package com.calvera.news

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (where viewModelScope works under Robolectric) until [check] gives a value.
 */
fun <T : Any> awaitOnMain(timeoutMs: Long = 10_000, check: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        check()?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(10)
    }
}
