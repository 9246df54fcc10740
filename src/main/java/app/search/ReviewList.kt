/*
 * Wraps an ordered list of review items as a single value.
 */
package app.search

import com.calvera.onlinex.model.ReviewListItem

public data class ReviewList(val items: List<ReviewListItem>)
