package com.calvera.app.main.ui.screens.query

import com.calvera.onlinex.model.Action
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity-1 reference bound to the view model; the name and signature strings must match
 * toAction.
 */
private class TryCreateActionReference(receiver: QueryScreenViewModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        QueryScreenViewModel::class.java,
        "toAction",
        "toAction-IoAF18A(Ljava/lang/String;)Ljava/lang/Object;",
        0
    ), (String) -> Any? {
    override fun invoke(input: String): Result<Action> {
        // The cast cannot fail, because receiver comes only from the QueryScreenViewModel
        // constructor parameter.
        return (receiver as QueryScreenViewModel).toAction(input)
    }
}
