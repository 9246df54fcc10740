package com.calvera.app.main.ui.screens.searchplus

/**
 * Unlike CurrentQueryFunction, every call reads defaultQuery.
 */
internal class DefaultQueryFunction(private val receiver: SearchPlusScreenViewModel) : () -> String {
    override fun invoke(): String = receiver.defaultQuery
}
