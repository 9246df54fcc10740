package com.calvera.onlinex.model

data class BookmarkItem(val name: String, val action: Action, val id: Long) {
    /**
     * Only ActionData carries a position; any other action yields Unknown.
     */
    val outcome : Position
        get() {
            return when (action) {
                is Action.ActionData -> {
                    action.position
                }
                else -> Position.Unknown
            }
        }
}
