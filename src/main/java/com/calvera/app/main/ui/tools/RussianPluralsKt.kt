package com.calvera.app.main.ui.tools

// Picks the Russian plural form for the count; the number is joined with a non-breaking space
fun pluralForm(
    count: Int,
    one: String,
    few: String,
    many: String,
    withoutNumber: Boolean = false,
): String {
    return when {
        // Example: 21 gives one, 11 gives many through the hundreds check, 22 gives few, and 12
        // gives many.
        count % 10 == 1 && count % 100 != 11 -> if (withoutNumber) {
            one
        } else {
            "$count\u00a0${one}"
        }

        count % 10 in 2..4 && (count % 100 !in 12..14) -> "$count\u00a0${few}"

        else -> "$count\u00a0${many}"
    }
}

/**
 * Example: 3 gives "3 объекта".
 */
fun formatObjectCount(count: Int): String {
    return pluralForm(
        count,
        one = "объект",
        few = "объекта",
        many = "объектов"
    )
}
