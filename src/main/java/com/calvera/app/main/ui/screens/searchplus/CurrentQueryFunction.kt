/*
 * Reads receiver.currentQuery anew on each call; nothing is cached here.
 */
package com.calvera.app.main.ui.screens.searchplus

internal class CurrentQueryFunction(private val receiver: SearchPlusScreenViewModel) : () -> String {
    override fun invoke(): String = receiver.currentQuery
}
