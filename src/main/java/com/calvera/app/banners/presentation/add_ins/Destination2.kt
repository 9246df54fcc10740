/*
 * Closed set of screen objects, each fixing its name string; Info uses "helpinfo", every other
 * object its own name in lowercase.
 */
package com.calvera.app.banners.presentation.add_ins

/**
 * Screen names.
 */
sealed class Destination2(
    /**
     * Name of screen.
     */
    val name: String
) {
    data object Info : Destination2("helpinfo")
    data object History : Destination2("history")
    data object Main : Destination2("main")
    data object News : Destination2("news")
    data object Review : Destination2("review")
    data object Codex : Destination2("codex")
    data object Favorite: Destination2("favorite")
}
