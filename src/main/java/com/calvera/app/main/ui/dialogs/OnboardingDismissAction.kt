package com.calvera.app.main.ui.dialogs

import W5.a_2
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName", "unused")
internal class OnboardingDismissAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, OnboardingViewModel::class.java, "dismiss", "dismiss()V", 0), a_2 {
    override fun d(): Any? {
        callDismiss()
        return Unit
    }

    /**
     * Throws ClassCastException if the bound receiver is not an OnboardingViewModel, before
     * dismiss runs.
     */
    fun callDismiss() {
        (this.receiver as OnboardingViewModel).dismiss()
    }
}
