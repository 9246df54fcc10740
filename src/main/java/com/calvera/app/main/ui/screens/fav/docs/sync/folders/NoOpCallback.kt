/*
 * A callback that ignores its argument and always returns null.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

object NoOpCallback : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
