/*
 * Adapts the view model's retry to a no-argument Unit function.
 */
package com.calvera.app.main.ui.screens.searchplus

internal class RetryFunction(
    private val receiver: SearchPlusScreenViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.retry()
    }
}
