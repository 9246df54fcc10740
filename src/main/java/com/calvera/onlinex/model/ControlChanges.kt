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
     * Sealed, so kotlinx.serialization decodes each entry polymorphically; an unlisted
     * discriminator value fails decoding.
     */
    @Serializable
    sealed class Change {
        abstract val text: String
        abstract val action: Action

        /**
         * The SerialName, not the class name, is the wire discriminator; renaming classes is safe,
         * changing SerialNames breaks existing data.
         */
        @Serializable
        @SerialName("ChangeDocuments")
        data class Список_изменяющих_документов(
            override val text: String,
            override val action: Action,
        ): Change()

        @Serializable
        @SerialName("ChangeEdition")
        data class Новая_редакция(
            override val text: String,
            override val action: Action,
        ): Change()

        @Serializable
        @SerialName("ChangeHelp")
        data class Справка(
            override val text: String,
            override val action: Action,
        ): Change()

        @Serializable
        @SerialName("ChangeReview")
        data class Обзор_изменений(
            override val text: String,
            override val action: Action,
        ): Change()
    }
}
