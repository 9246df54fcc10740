package com.calvera.app.doc.viewer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function as a LiveData observer; equality follows the wrapped function.
private class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(arg: Any?) = function(arg)

    override val functionDelegate: Function<*> get() = function

    /**
     * Equal to any observer that is also a FunctionAdapter wrapping an equal function; hashCode
     * uses the same delegate to stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter
            && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
