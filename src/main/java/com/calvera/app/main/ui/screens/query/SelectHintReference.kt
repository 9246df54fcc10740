package com.calvera.app.main.ui.screens.query

import com.calvera.onlinex.model.Action
import kotlin.jvm.internal.FunctionReferenceImpl
import app.search.Hint

/**
 * Arity-1 reference bound to the view model; the name and signature strings identify selectHint.
 */
private class SelectHintReference(receiver: QueryScreenViewModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        QueryScreenViewModel::class.java,
        "selectHint",
        "selectHint(Lcom/calvera/onlinex/model/Hint;)Lcom/calvera/onlinex/model/Action;",
        0
    ), (Hint) -> Action {
    override fun invoke(hint: Hint): Action {
        // The cast cannot fail, because receiver comes only from the QueryScreenViewModel
        // constructor parameter.
        return (receiver as QueryScreenViewModel).selectHint(hint)
    }

}
