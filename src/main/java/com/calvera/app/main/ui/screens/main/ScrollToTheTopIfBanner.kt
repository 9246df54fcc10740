package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body that calls scrollToTheTop only when hasBanner is true and lazyListState.firstVisibleItemIndex is 0.
 * The coroutine scope is unused.
 */
internal class ScrollToTheTopIfBanner(
    private val hasBanner: Boolean,
    private val lazyListState: LazyListState,
    private val scrollToTheTop: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (hasBanner && lazyListState.firstVisibleItemIndex == 0) {
            scrollToTheTop()
        }
    }
}
