/*
 * Converts a text size between two units using two paired tables, where the entry at each index of
 * one table matches the entry at the same index of the other. spToDp searches the first table and
 * reads the second, and dpToSp does the reverse, both through one shared routine that works on the
 * magnitude and restores the sign afterwards. Equality, hashing and the string form use the table
 * contents, not array identity.
 */
package fontscale

/**
 * Converts between sp and dp by piecewise linear interpolation over two lookup tables of equal size.
 */
class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) :
    ScaleConverter {
    override fun dpToSp(dp: Float): Float {
        return interpolateSegment(dp, toDpValues, fromSpValues)
    }

    override fun spToDp(sp: Float): Float {
        return interpolateSegment(sp, fromSpValues, toDpValues)
    }

    init {
        // Runs after both properties are set and throws IllegalArgumentException on mismatched or
        // empty tables; an empty table would otherwise fail at x[x.size - 1].
        require(!(fromSpValues.size != toDpValues.size || fromSpValues.size == 0)) { "Array lengths must match and be nonzero" }
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || o !is FontScaleConverter) return false
        return fromSpValues.contentEquals(o.fromSpValues) &&
                toDpValues.contentEquals(o.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                '}'
    }

    companion object {

        /**
         * x is the table searched and y the table read; binarySearch needs x sorted ascending, or
         * the bracketing below is meaningless.
         */
        private fun interpolateSegment(ip: Float, x: FloatArray, y: FloatArray): Float {
            val absIp = Math.abs(ip)
            val signum = Math.signum(ip)
            val ips = x.binarySearch(absIp)

            if(ips >= 0)
                // Exact hit: an input of 0 returns 0 because signum(0) is 0.
                return y[ips] * signum

            // Insertion point from binarySearch's -(point) - 1 result; for example ips = -3 gives
            // ip1poz = 2, so absIp lies between x[1] and x[2].
            val ip1poz = -(ips + 1)


            // need to interpolate and extrapolate
            var xBeforeIndex: Float
            var xAfterIndex: Float
            var yBeforeIndex: Float
            var yAfterIndex: Float
            var v: Float


            // Past the last entry, the ratio of the last pair is applied; with a last pair of x =
            // 100 and y = 200, an input of 150 gives 300. ip keeps its own sign, so signum is not
            // needed here, and a zero last x returns 0 instead of dividing by zero.
            if (ip1poz - 1 >= x.size - 1) {
                // extrapolate linearly from the last entry
                xBeforeIndex = x[x.size - 1]
                yBeforeIndex = y[x.size - 1]
                if (xBeforeIndex==0f)
                    return 0f
                return ip * (yBeforeIndex / xBeforeIndex)
            } else if (ip1poz - 1 == -1) {
                // smaller than the minimum, interpolate from zero
                xBeforeIndex = 0f
                // Below the first entry, the origin serves as the lower bracketing point.
                xAfterIndex = x[0]
                yBeforeIndex = 0f
                yAfterIndex = y[0]
            } else {
                xAfterIndex = x[ip1poz]
                xBeforeIndex = x[ip1poz - 1]
                yBeforeIndex = y[ip1poz - 1]
                yAfterIndex = y[ip1poz]
            }
            // The bracketing pair and the unsigned input go to the interpolation.
            v = LinearInterpolation.interpolate(
                yBeforeIndex,
                yAfterIndex,
                xBeforeIndex,
                xAfterIndex,
                absIp
            )
            // Restores the sign, so a negative input gives the mirror of the positive result.
            v *= signum
            return v
        }


    }
}
