/*
 * A click handler that calls the clear listener synchronously and then launches a coroutine in the
 * given scope to animate the pager to page index 1, the second page.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class OnboardingTabletNextAction(
    private val clearListener: () -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        clearListener()
        scope.launch {
            pagerState.animateScrollToPage(1)
        }
    }
}
