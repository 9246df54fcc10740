package com.calvera.onlinex.repository

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable wrapper for Repository.convertToAction; arity 2 counts the id plus the Continuation.
 */
internal class FlowFolderItemAction(repository: Repository) :
    suspend (String) -> Any?,
    FunctionReferenceImpl(2, repository, Repository::class.java,
        "convertToAction", "convertToAction(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(id: String): Any? = (receiver as Repository).convertToAction(id)
}
