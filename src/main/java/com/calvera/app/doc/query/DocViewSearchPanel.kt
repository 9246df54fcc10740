/*
 * Wraps a Compose search bar in a FrameLayout whose height the app bar animates. The SearchState
 * lives in a StateFlow that the composed content reads. Show and hide requests from AAppBarLayout
 * add a height animator only when the state is expandable and the panel is not already in the
 * target state. When that animator ends, the expanded flag flips and a one-shot callback set
 * through setRunOnExpanded runs and is then cleared.
 */
package com.calvera.app.doc.query

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.ui.platform.ViewCompositionStrategy
import binding.SearchPanelBinding
import kotlinx.coroutines.flow.StateFlow
import com.calvera.app.widget.AAppBarLayout
import kotlinx.coroutines.flow.MutableStateFlow
import search.SearchState

class DocViewSearchPanel(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), AAppBarLayout.AnimationContributor {
    private val binding: SearchPanelBinding

    var expanded = false
        private set
    private var listener: Listener? = null
    /**
     * Starts as empty-query content with Initial status, so the flow holds a value before any
     * setState call.
     */
    private val stateFlow = MutableStateFlow<SearchState>(SearchState.Content("", SearchState.Status.Initial))
    private var runOnExpanded: () -> Unit = ::emptyRunOnExpanded

    /**
     * Measured once on first use and then cached. If it is read before the compose view has been
     * measured, it stays 0, and later size changes are not picked up.
     */
    private val expandedHeight by lazy { measureExpandedHeight() }

    private fun measureExpandedHeight(): Int {
        return binding.composeView.measuredHeight
    }

    /** What the panel shows; SearchPanelContent collects it. */
    val searchState: StateFlow<SearchState>
        get() = stateFlow

    fun getRunOnExpanded(): () -> Unit {
        return runOnExpanded
    }

    fun setRunOnExpanded(value: () -> Unit) {
        runOnExpanded = value
    }

    /**
     * The panel's buttons (SearchPanelBody): the down caret calls onPanelOpened (the viewer shows
     * the next match), the up caret onPanelClosed (the previous match), a tap on the field
     * onPanelAnimating (the viewer opens the query dialog).
     */
    interface Listener {
        fun onPanelOpened()
        fun onPanelClosed()
        fun onPanelAnimating()
    }

    fun getState(): SearchState {
        return stateFlow.value
    }

    fun setState(value: SearchState) {
        stateFlow.value = value
    }

    fun getListener(): Listener? {
        return listener
    }

    fun setListener(value: Listener?) {
        listener = value
    }

    /**
     * Animates the height between expandedHeight and 0, with newState picking the direction. The
     * expanded flag changes only at the end, so during the animation it still reports the old
     * state.
     */
    private fun createToggleAnimator(newState: Boolean): Animator {
        return ValueAnimator.ofInt(
            if (newState) expandedHeight else 0,
            if (newState) 0 else expandedHeight
        )
            .also { animator ->
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        expanded = newState
                        // Runs the pending callback and then swaps in the no-op, so a callback
                        // that is set once fires after a single toggle only.
                        runOnExpanded()
                        runOnExpanded = ::emptyRunOnExpanded
                    }
                })
                animator.addUpdateListener(::applyAnimatedHeight)
            }
    }

    private fun applyAnimatedHeight(animation: ValueAnimator) {
        // The panel must already have layout params from a parent. Calling requestLayout makes the
        // new height take effect on each frame.
        layoutParams.height = animation.animatedValue as Int
        requestLayout()
    }

    private fun emptyRunOnExpanded() {
    }

    /**
     * Returns this panel's height change for the app bar: minus expandedHeight when a show
     * animator is added, or 0 otherwise. Repeated calls while the panel is expanded add nothing.
     */
    override fun addShowAnimations(animators: ArrayList<Animator>): Int {
        if (stateFlow.value.isExpandable() && !expanded) {
            animators.add(createToggleAnimator(true))
            return -expandedHeight
        }
        return 0
    }

    /**
     * Mirrors the show case: it adds a hide animator and returns plus expandedHeight only while
     * the panel is expanded and the state is expandable.
     */
    override fun addHideAnimations(animators: ArrayList<Animator>): Int {
        if (stateFlow.value.isExpandable() && expanded) {
            animators.add(createToggleAnimator(false))
            return expandedHeight
        }
        return 0
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing attachToRoot as true makes the inflated layout a child of this panel.
        binding = SearchPanelBinding.inflate(inflater, this, true)

        binding.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)

            setContent {
                SearchPanelContent(this@apply, this@DocViewSearchPanel)()
            }
        }
    }
}
