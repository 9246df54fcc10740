/*
 * Models the markers shown in a document view's margin as a serializable sealed hierarchy, so
 * every marker carries a Position.Label and a when over Bolt, StarComment and Star can be
 * exhaustive.
 */
package com.calvera.onlinex.model

import kotlinx.serialization.Serializable

@Serializable
sealed class DocViewMarginSymbol {
    abstract val label: Position.Label

    @Serializable
    data class Bolt(
        override val label: Position.Label,
        val offlineParagraph: Position.Paragraph? = null,
        val unseen: Boolean
    ) : DocViewMarginSymbol()

    /**
     * Since offlineParagraph defaults to null, kotlinx serialization can decode data that omits
     * it; text is nullable too.
     */
    @Serializable
    data class StarComment(
        override val label: Position.Label,
        val offset: Int,
        val offlineParagraph: Position.Paragraph? = null,
        val text: String?
    ) : DocViewMarginSymbol()

    @Serializable
    data class Star(
        override val label: Position.Label,
        val offset: Int,
        val offlineParagraph: Position.Paragraph? = null
    ) : DocViewMarginSymbol()

    companion object
}
