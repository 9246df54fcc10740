/*
 * Callback that ignores its argument and returns null; EMPTY_CALLBACK is a shared instance.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

/** Returns null for any item. */
class NoOpCallback : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null

    companion object {
        @JvmField
        val EMPTY_CALLBACK = NoOpCallback()
    }
}
