/*
 * Lets callers use a resource until close runs closeAction: tryAcquire counts a user only while
 * not closed, release uncounts it, and close marks the guard closed, then waits for the count to
 * reach zero.
 */
package app.filelock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class CloseGuard(private val closeAction: () -> Unit) {
    private val usageCount: AtomicInteger = AtomicInteger(0)
    private val closed: AtomicBoolean = AtomicBoolean(false)

    private val isClosed: Boolean
        get() = closed.get()

    fun tryAcquire(): Boolean {
        synchronized(this) {
            return (!isClosed).also { doNotClose ->
                if (doNotClose) usageCount.incrementAndGet()
            }
        }
    }

    fun release() {
        synchronized(this) {
            usageCount.decrementAndGet()
            check(usageCount.get() >= 0) { "Unbalanced call to unblock() detected." }
        }
    }

    fun close() {
        synchronized(this) {
            // Only the first close goes on; later calls return at once without waiting.
            if (!closed.compareAndSet(false, true)) {
                return
            }
        }
        // Busy-wait until every acquired usage has been released
        while (usageCount.get() != 0);
        // The wait runs outside the monitor because release needs it, so holding it here would
        // block every release.
        closeAction()
    }
}
