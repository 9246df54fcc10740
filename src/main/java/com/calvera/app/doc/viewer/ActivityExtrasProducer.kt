package com.calvera.app.doc.viewer

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given extras if any, otherwise the hosting activity's defaults.
class ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * The given producer wins; the activity is touched only when none is given, and then must be
     * attached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
