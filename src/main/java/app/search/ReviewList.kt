package app.search

/**
 * Items are untyped, so equality depends on each element's own equals.
 */
public data class ReviewList(val items: List<Any>)
