/*
 * Adds and reads a Throwable's suppressed exceptions through reflectively found methods and
 * supplies a DefaultRandom; each operation is open for subclasses to override.
 */
package app.throwable

import java.lang.reflect.Method
import kotlin.random.Random
import random.DefaultRandom

abstract class SuppressedExceptions {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing if no matching addSuppressed method was found.
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newRandom(): Random {
        return DefaultRandom()
    }

    open fun getSuppressed2(exception: Throwable): List<Throwable> {
        // Returns an empty list if getSuppressed was not found or its call returns null.
        return SuppressionMethods.getSuppressedMethod?.invoke(exception)?.let { suppressed ->
            return (suppressed as Array<Throwable>).asList()
        } ?: emptyList()
    }

    // Throwable's suppression methods, looked up reflectively once
    private object SuppressionMethods {
        /**
         * Only accepts an addSuppressed overload whose last parameter type is Throwable.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find { it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java }
        val getSuppressedMethod = Throwable::class.java.methods.find { it.name == "getSuppressed" }
    }
}
