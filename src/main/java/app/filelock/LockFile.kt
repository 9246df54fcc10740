/*
 * Holds an exclusive OS file lock on "<filename>.lck", creating parent directories first, until
 * unlock closes the channel.
 */
package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

class LockFile(filename: String) {
    private val lockPath = "$filename.lck"
    private var channel: FileChannel? = null

    fun lock() {
        // A second lock() while the channel is open does nothing.
        if (channel == null) {
            try {
                File(lockPath).run {
                    parentFile?.mkdirs()
                    // The channel is stored before lock() blocks, so the catch can close it if
                    // locking fails.
                    FileOutputStream(this).channel.also { channel = it }.lock()
                }
            } catch (ex: Throwable) {
                channel?.close()
                channel = null
                throw IllegalStateException("Unable to lock file: '$lockPath'.", ex)
            }
        }
    }

    fun unlock() {
        try {
            channel?.close()
        } finally {
            channel = null
        }
    }
}
