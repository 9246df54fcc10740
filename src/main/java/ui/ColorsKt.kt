package ui

import android.graphics.Color

/** Colour of link text in rendered news. */
val textLink: Int = Color.parseColor("#3949AB")

/**
 * A CSS colour value as a colour int, or null when Android can't read it.
 */
fun String.parseColor(): Int? = runCatching { Color.parseColor(trim()) }.getOrNull()
