package com.calvera.onlinex.model

import kotlinx.serialization.Serializable

/**
 * What opening a document brought with it; EmptyPayload when nothing.
 */
@Serializable
sealed class DocLoadResult {

    @Serializable
    object EmptyPayload : DocLoadResult()
}
