/*
 * A shared one-argument callable that ignores its input and always returns null.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

object ControlScreenNullLambda : (Any?) -> Nothing? {
    override fun invoke(p0: Any?): Nothing? {
        return null
    }
}
