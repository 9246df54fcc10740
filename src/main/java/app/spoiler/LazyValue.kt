package app.spoiler

/**
 * The four values a LazyNamedValue computes once.
 */
class LazyValue(v1: Int, v2: Int, v3: Int, v4: Int)
