package com.calvera.app.doc.viewer

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// Supplies the hosting activity's view model store.
class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * requireActivity throws if the fragment is not attached, so call only after attach.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
