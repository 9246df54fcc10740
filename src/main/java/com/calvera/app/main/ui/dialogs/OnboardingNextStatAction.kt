package com.calvera.app.main.ui.dialogs

import W5.a_2
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName", "unused")
internal class OnboardingNextStatAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, OnboardingViewModel::class.java, "nextStat", "nextStat()V", 0), a_2 {
    override fun d(): Any? {
        callNextStat()
        return Unit
    }

    /**
     * Throws ClassCastException if the bound receiver is not an OnboardingViewModel, before
     * nextStat runs.
     */
    fun callNextStat() {
        (this.receiver as OnboardingViewModel).nextStat()
    }
}
