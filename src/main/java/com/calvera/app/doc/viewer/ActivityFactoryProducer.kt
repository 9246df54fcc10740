package com.calvera.app.doc.viewer

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Supplies the hosting activity's default view model factory.
class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Throws IllegalStateException when the fragment has no host activity yet.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
