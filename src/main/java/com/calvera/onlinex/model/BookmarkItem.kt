package com.calvera.onlinex.model

data class BookmarkItem(val name: String, val action: Action, val id: Long) {
    /**
     * Only ActionData carries a load result; other actions report EmptyPayload.
     */
    val outcome : DocLoadResult
        get() {
            return when (action) {
                is Action.ActionData -> {
                    action.docLoadResult
                }
                else -> DocLoadResult.EmptyPayload
            }
        }
}
