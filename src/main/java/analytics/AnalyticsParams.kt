package analytics

import com.calvera.stat.flurry.Events

/**
 * A flag as the event parameter value, "True" or "False"; null stays null.
 */
val Boolean?.asApplicationParam: String?
    get() = when (this) {
        true -> Events.Selected.TRUE.value
        false -> Events.Selected.FALSE.value
        null -> null
    }

/**
 * The chosen ids as one parameter value, comma-separated.
 */
fun Set<String>.formatChoice(): String = joinToString(",")
