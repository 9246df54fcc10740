package com.calvera.stat.flurry

/**
 * Holds Selected, which its callers name Events.Selected.
 */
object Events {
    enum class Selected(val value: String) {
        TRUE("True"),
        FALSE("False"),
    }
}
