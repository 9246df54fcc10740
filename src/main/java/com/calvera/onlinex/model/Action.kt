package com.calvera.onlinex.model

import kotlinx.serialization.Serializable

/**
 * What a link, list row or hint leads to. Only the cases the built code builds or reads are written
 * here.
 */
@Serializable
sealed class Action {

    @Serializable
    data class ActionData(
        val base: String,
        val docNum: String,
        val target: Target,
        val position: Position = Position.Unknown,
    ) : Action()

    @Serializable
    data class Search(
        val query: TreeListQuery,
        val options: SearchOptions? = null,
        val isInstant: Boolean = false,
    ) : Action() {

        @Serializable
        data class SearchOptions(val base: String, val actualEdition: String, val position: Position)
    }

    @Serializable
    data class OpenDocInfo(val type: Type) : Action() {
        enum class Type { ESSE, TABLE_OF_CONTENTS, EDITIONS }
    }

    @Serializable
    data class DownloadAction(val url: String) : Action()

    @Serializable
    data class ExternalAppAction(val url: String, val appType: AppType) : Action()

    enum class AppType { BROWSER, EMAIL_COMPOSER, ATTACHMENT_VIEWER }

    @Serializable
    data class MenuAction(val url: String) : Action()

    @Serializable
    data class DeniedAction(val message: String) : Action()
}
