package com.calvera.app.main.ui.dialogs

import W5.a_2
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName", "unused")
internal class OnboardingSkipAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, OnboardingViewModel::class.java, "skip", "skip()V", 0), a_2 {
    override fun d(): Any? {
        callSkip()
        return Unit
    }

    /**
     * Throws ClassCastException if the bound receiver is not an OnboardingViewModel.
     */
    fun callSkip() {
        (this.receiver as OnboardingViewModel).skip()
    }
}
