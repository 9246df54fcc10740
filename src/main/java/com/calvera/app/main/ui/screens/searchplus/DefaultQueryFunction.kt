package com.calvera.app.main.ui.screens.searchplus

/**
 * Unlike CurrentQueryFunction, every call goes through clearAndSelectQuery.
 */
internal class DefaultQueryFunction(private val receiver: SearchPlusScreenViewModel) : () -> String {
    override fun invoke(): String = receiver.clearAndSelectQuery()
}
