/*
 * Models a serializable notice made of a critical flag, a title, a message and a list of change
 * entries, each entry being one of four variants that all carry display text and an Action.
 */
package com.calvera.onlinex.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ControlChanges (
    val isCritical: Boolean,
    val title: String,
    val message: String,
    val changes: List<Change>
) {
    /**
     * As a sealed class, each encoded Change is tagged with its variant's SerialName, so renaming
     * any SerialName breaks decoding of data already produced.
     */
    @Serializable
    sealed class Change {
        abstract val text: String
        abstract val action: Action

        /**
         * The four variants have identical fields and differ only by their type and serial tag.
         */
        @Serializable
        @SerialName("ChangeDocuments")
        data class ChangeDocuments(
            override val text: String,
            override val action: Action,
        ): Change()

        @Serializable
        @SerialName("ChangeEdition")
        data class ChangeEdition(
            override val text: String,
            override val action: Action,
        ): Change()

        @Serializable
        @SerialName("ChangeHelp")
        data class ChangeHelp(
            override val text: String,
            override val action: Action,
        ): Change()

        @Serializable
        @SerialName("ChangeReview")
        data class ChangeReview(
            override val text: String,
            override val action: Action,
        ): Change()
    }
}
