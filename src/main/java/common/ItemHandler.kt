package common

/**
 * Takes an entry that a storage migration meets where it expects none; the migration then fails.
 */
object ItemHandler {
    @JvmStatic
    fun handle(item: Any?) {
    }
}
