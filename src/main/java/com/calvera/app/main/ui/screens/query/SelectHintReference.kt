package com.calvera.app.main.ui.screens.query

import com.calvera.onlinex.model.Action
import kotlin.jvm.internal.FunctionReferenceImpl
import app.search.Hint

/**
 * Arity-1 reference bound to the view model; the name and signature strings identify handleHint.
 */
private class SelectHintReference(receiver: QueryScreenViewModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        QueryScreenViewModel::class.java,
        "handleHint",
        "handleHint(Lapp/search/Hint;)Lcom/calvera/onlinex/model/Action;",
        0
    ), (Hint) -> Any? {
    override fun invoke(hint: Hint): Action {
        // The cast cannot fail, because receiver comes only from the QueryScreenViewModel
        // constructor parameter.
        return (receiver as QueryScreenViewModel).handleHint(hint)
    }

}
