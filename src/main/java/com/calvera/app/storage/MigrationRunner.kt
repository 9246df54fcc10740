/*
 * Runs each migration whose version lies after fromVersion and up to toVersion, lowest first,
 * while holding the storage's write lock, and returns the version it reached.
 */
package com.calvera.app.storage

class MigrationRunner(private val fromVersion: Int, private val toVersion: Int, private val migrations: List<StorageCheckable>) {

    fun migrate(): Int {
        val lastMigratedVersion = fromVersion
        // A fromVersion of 0 skips every migration and reports toVersion.
        if (lastMigratedVersion == 0)
            return toVersion
        if (lastMigratedVersion == toVersion) {
            return lastMigratedVersion
        }
        val storage = AbstractDocStorage.getInstance()
        var readLockCount: Int
        val rwlockLock =  storage.lock
        val readLock = rwlockLock.readLock()

        // The write lock cannot be taken while this thread holds read locks, so those holds are
        // counted and released first. A thread that already holds the write lock can re-enter it,
        // so nothing is released then.
        readLockCount = if (rwlockLock.writeHoldCount == 0) rwlockLock.readHoldCount
        else 0
        for (i in 0 until readLockCount) readLock.unlock()

        val writeLock = rwlockLock.writeLock()

        writeLock.lock()
        try {
            for (migration in migrations
                .filter { migration -> migration.version in (fromVersion + 1)..toVersion }
                .sortedWith(MigrationComparator())) {
                try {
                    if (!migration.isReady)
                        // The first migration whose isReady returns false ends the run, and its
                        // version is returned instead of toVersion.
                        return migration.version
                } catch (e: Throwable) {
                    throw MigrationFailedException("Unexpected error while migrating from $fromVersion to $toVersion with ${migration::class.java}.", e)
                }
            }
            return toVersion
        } finally {
            // Read holds come back before the write lock is released, so the thread ends with the
            // read count it started with.
            while (readLockCount-- > 0) readLock.lock()
            writeLock.unlock()
        }
    }

    class MigrationComparator: Comparator<StorageCheckable> {
        override fun compare(a: StorageCheckable, b: StorageCheckable): Int {
            return Integer.compare(a.version, b.version)
        }
    }
}
