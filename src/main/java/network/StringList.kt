package network

/**
 * A list sent as one comma-separated query value: Retrofit writes a @Query argument with
 * toString().
 */
class StringList(private val items: List<String>) {
    override fun toString(): String = items.joinToString(",")
}
