/*
 * Singleton function that ignores its argument and always returns null.
 */
package com.calvera.app.main.ui.components

internal object NullResult : (Any?) -> Nothing? {
	override fun invoke(value: Any?): Nothing? = null
}
