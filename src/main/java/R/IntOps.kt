/*
 * Holds small integer helpers: an identity function, an equality check, and a Constants object
 * whose thirteen properties forward to RawConstants.
 */
package R

object IntOps {
    val instance: Constants = Constants
    fun identity(x: Int): Int = x

    fun areEqual(x: Int, y: Int): Boolean = x == y

    /**
     * Each property is a custom getter with no backing field, so every access reads the matching
     * RawConstants value again rather than a copy.
     */
    object Constants {
        val first: Int get() = RawConstants.first
        val second: Int get() = RawConstants.second
        val third: Int get() = RawConstants.third
        val fourth: Int get() = RawConstants.fourth
        val fifth: Int get() = RawConstants.fifth
        val sixth: Int get() = RawConstants.sixth
        val seventh: Int get() = RawConstants.seventh
        val eighth: Int get() = RawConstants.eighth
        val ninth: Int get() = RawConstants.ninth
        val tenth: Int get() = RawConstants.tenth
        val eleventh: Int get() = RawConstants.eleventh
        val twelfth: Int get() = RawConstants.twelfth
        val thirteenth: Int get() = RawConstants.thirteenth
    }
}
