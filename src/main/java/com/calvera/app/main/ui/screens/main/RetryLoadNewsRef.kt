/*
 * Wraps MainScreenViewModel.retryLoadNewsBlock as a bound reference that NewsListContent caches as
 * the news card's retry callback.
 */
package com.calvera.app.main.ui.screens.main

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RetryLoadNewsRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MainScreenViewModel::class.java,
    "retryLoadNewsBlock",
    "retryLoadNewsBlock()V",
    0,
),
    () -> Unit {
    override fun invoke() {
        (receiver as MainScreenViewModel).retryLoadNewsBlock()
    }
}
