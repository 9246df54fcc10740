package com.calvera.onlinex.model

import kotlinx.serialization.Serializable

/**
 * What a link, list row or hint leads to. Only the case the data layer builds is written here.
 */
@Serializable
sealed class Action {

    @Serializable
    data class ActionData(
        val base: String,
        val docNum: String,
        val target: Target,
        val position: Position = Position.Unknown,
        val docLoadResult: DocLoadResult = DocLoadResult.EmptyPayload,
    ) : Action()
}
