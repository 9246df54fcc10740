package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToNextPageClickListener(
    private val clearListener: () -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        // clearListener runs synchronously, before the scroll coroutine is even launched.
        clearListener()
        // Moves on from the first onboarding page to the second one.
        scope.launch {
            pagerState.animateScrollToPage(1)
        }
    }
}
