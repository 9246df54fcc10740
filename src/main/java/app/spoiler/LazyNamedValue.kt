/*
 * Pairs a name with four integers and builds one LazyValue from them on the first getComputed
 * call, then reuses it.
 */
package app.spoiler

private class LazyNamedValue(
    val name: String,
    v1: Int, v2: Int, v3: Int, v4: Int
) {
    private val lazyValue by lazy {
        createValue(
            v1, v2, v3, v4,
        )
    }

    private fun createValue(
        v1: Int, v2: Int, v3: Int, v4: Int,
    ) = LazyValue(v1, v2, v3, v4)

    fun getComputed(): LazyValue {
        return lazyValue
    }
}
