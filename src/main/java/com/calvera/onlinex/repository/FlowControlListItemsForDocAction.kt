package com.calvera.onlinex.repository

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Suspend function object forwarding to Repository.convertToAction; arity 2 includes the Continuation
 * parameter.
 */
internal class FlowControlListItemsForDocAction(repository: Repository) :
    suspend (String) -> Any?,
    FunctionReferenceImpl(2, repository, Repository::class.java,
        "convertToAction", "convertToAction(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(id: String): Any? = (receiver as Repository).convertToAction(id)
}
