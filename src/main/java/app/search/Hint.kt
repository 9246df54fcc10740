/*
 * Describes search hints as two variants that share an action and an isMostRelevant flag, which
 * defaults to false. SmartHint carries its text fields and a private dst, while TextHint carries
 * only text and gets its action solely through the secondary constructor.
 */
package app.search

import com.calvera.onlinex.model.Action

sealed class Hint {
    abstract val isMostRelevant: Boolean
    abstract val action: Action

    /**
     * Although dst is private, it still takes part in the generated equals, hashCode and copy, and
     * toString prints it.
     */
    data class SmartHint(
        val title: String,
        val comment: String,
        val base: String,
        val doc: String,
        private val dst: String,
        override val action: Action,
        override val isMostRelevant: Boolean = false,
    ): Hint() {
        override fun toString() =
            "SmartHint(title=$title, comment=$comment, base=$base, doc=$doc, dst=$dst, action=$action, isMostRelevant=$isMostRelevant)"
    }
    data class TextHint(
        val text: String,
        override val isMostRelevant: Boolean = false,
    ): Hint() {
        // Set only by the constructor that takes an action; reading it otherwise throws.
        private lateinit var _action: Action

        /**
         * _action lies outside the primary constructor, so the generated equals, hashCode and copy
         * ignore it, and a copied TextHint has no action set.
         */
        override val action: Action
            get() = _action

        @Suppress("unused")
        constructor(
            text: String,
            mostRelevant: Boolean,
            action: Action
        ) : this(text, mostRelevant) {
            _action = action
        }
        override fun toString() = "TextHint(text=$text, isMostRelevant=$isMostRelevant)"
    }
}
