/*
 * Supplies random values from the calling thread's own ThreadLocalRandom, fetched again on every
 * access instead of kept in a field.
 */
package app.random

import platformrandom.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * [RandomBase] backed by the calling thread's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : RandomBase() {
    override val javaRandom: Random
        get() = ThreadLocalRandom.current()

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
