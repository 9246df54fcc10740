/*
 * Models each outcome of an attempt to put a content fragment under control: idle, success with
 * the fragment, two prompt states carrying document info and the fragment, or an error whose
 * reason is one of a closed set.
 */
package app.search

import com.calvera.onlinex.model.DocViewInfoForControl

sealed class ControlResult {
    object Idle: ControlResult()

    data class FragmentSuccess(
        val fragmentForControl: ContentsNode
    ): ControlResult()

    /**
     * The whole flag travels with the prompt alongside the fragment.
     */
    data class PromptControlType(
        val docViewInfoForControl: DocViewInfoForControl,
        val whole: Boolean,
        val fragmentForControl: ContentsNode
    ): ControlResult()

    data class PromptReplace(
        val docViewInfoForControl: DocViewInfoForControl,
        val fragmentForControl: ContentsNode,
        val oldFragments: List<ContentsNode>
    ): ControlResult() {
        // True when every old fragment's label is already covered by the new fragment
        val hasAllFragments: Boolean
            get() = fragmentForControl.allLabels.containsAll(oldFragments.map { it.label })
    }

    data class Error(
        val reason: ErrorReason
    ): ControlResult()

    sealed class ErrorReason {
        object Unspecified: ErrorReason()
        object Unavailable: ErrorReason()
        object Cancelled: ErrorReason()
        /**
         * Carries the fragment that was found to be already added.
         */
        data class FragmentAlreadyAdded(
            val fragmentForControl: ContentsNode
        ): ErrorReason()
        /**
         * Wraps any thrown exception not covered by the other reasons.
         */
        data class Unknown(
            val error: Throwable
        ): ErrorReason()
    }
}
