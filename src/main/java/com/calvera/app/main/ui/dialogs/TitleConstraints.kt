/*
 * Applies the title's rules to constrainScope: k() is anchored to imageRef.b(), A_2.a ties j() and
 * h() to constrainScope.i().d() and .c(), then q(p_2.a.a()) runs. OnboardingMobileInlinedContent
 * rebuilds it whenever composer.S(imageRef) is true.
 */
package com.calvera.app.main.ui.dialogs

import W5.l_2
import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.s_2

@Suppress("unused")
internal class TitleConstraints(private val imageRef: f_2) : l_2 {
    fun applyConstraints(constrainScope: e_2) {
        s_2.a(constrainScope.k(), imageRef.b(), 0.0f, 0.0f, 6, null)
        A_2.a(constrainScope.j(), constrainScope.i().d(), 0.0f, 0.0f, 6, null)
        A_2.a(constrainScope.h(), constrainScope.i().c(), 0.0f, 0.0f, 6, null)
        constrainScope.q(androidx.constraintlayout.compose.p_2.a.a())
    }

    override fun j(o: Any?): Any? {
        applyConstraints(o as e_2)
        return Unit
    }
}
