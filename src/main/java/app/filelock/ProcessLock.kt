/*
 * Runs a block under a per-filename ReentrantLock shared by all instances, then an optional
 * cross-process file lock. Errors while taking the file lock go to onLockError, which must throw.
 */
package app.filelock

import java.util.concurrent.locks.ReentrantLock

class ProcessLock(filename: String, useFileLock : Boolean) {
    private val fileLock: ReentrantLock = newThreadLock(filename)

    private val lockFile: LockFile?

    init {
        lockFile = if (useFileLock) newFileLock(filename) else null
    }

    fun <T> withLock(onLocked: () -> T, onLockError: (Throwable) -> Nothing): T {
        fileLock.lock()
        var fileLocked = false
        try {
            lockFile?.lock()
            fileLocked = true
            try {
                return onLocked()
            } finally {
                lockFile?.unlock()
            }
        } catch (t: Throwable) {
            // Failures of the block itself are rethrown; only locking failures go to onLockError
            if (fileLocked) throw t
            onLockError(t)
        } finally {
            fileLock.unlock()
        }
    }

    companion object {
        /**
         * Keyed by filename, so instances for the same name serialize their threads and never hold
         * overlapping FileChannel locks in one JVM.
         */
        private val locks = mutableMapOf<String, ReentrantLock>()

        private fun newThreadLock(filename: String) = synchronized(this) {
            locks.getOrPut(filename) { ReentrantLock() }
        }

        private fun newFileLock(filename: String) = LockFile(filename)
    }
}
