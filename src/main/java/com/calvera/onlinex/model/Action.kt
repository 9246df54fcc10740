package com.calvera.onlinex.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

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
        val extra: Extra? = null,
        val source: Source? = null,
        val changeState: ChangeState? = null,
    ) : Action() {

        /** Whether the monitored document or fragment the row opens has unseen changes. */
        @Serializable
        sealed class ChangeState {
            @Serializable
            data class Changed(val id: String) : ChangeState()
            @Serializable
            object NoChanges : ChangeState()
        }

        /** What a list row carries along to the document it opens: the list it came from. */
        @Serializable
        sealed class Extra {
            @Serializable
            data class Link(val cacheId: String, val listType: String, val query: String) : Extra()
        }

        /** The search a result row was found by. */
        @Serializable
        sealed class Source {
            @Serializable
            data class SearchInfo(val cacheId: String, val query: String) : Source()
        }
    }

    @Serializable
    data class Search(
        val query: TreeListQuery,
        val options: SearchOptions? = null,
        val isInstant: Boolean = false,
    ) : Action() {

        @Serializable
        data class SearchOptions(val base: String, val actualEdition: String, val position: Position) {
            /** The JSON form that the search routes and intents carry as actual_edition. */
            fun toEncodedString(): String = Json.encodeToString(this)

            companion object {
                /** Reads the options back from their JSON form (toEncodedString). */
                fun fromString(string: String): SearchOptions = Json.decodeFromString<SearchOptions>(string)
            }
        }
    }

    @Serializable
    data class SearchPlus(
        val query: String,
        val modeArb: Int? = null,
        val type: QueryType = QueryType.USER_INPUT,
        val isSyntaxOn: Boolean = true,
    ) : Action() {
        enum class QueryType { USER_INPUT, HISTORY_HINT, SERVER_HINT, SEE_ALSO }
    }

    @Serializable
    data class Refine(
        val query: String,
        val type: QueryType = QueryType.USER_INPUT,
        val fixSyntax: Boolean = true,
    ) : Action() {
        enum class QueryType { USER_INPUT, HISTORY_HINT }
    }

    @Serializable
    data class TextF7(val query: String, val type: QueryType = QueryType.USER_INPUT) : Action() {
        enum class QueryType { USER_INPUT, HISTORY_HINT }
    }

    /** Sets one field of the advanced-search card. */
    @Serializable
    data class SetSearchCardFieldValue(val value: Value, val field: SearchCardField) : Action() {
        @Serializable
        sealed class Value {
            @Serializable
            data class Text(
                val text: String,
                val type: Type = Type.USER_INPUT,
                val fixSyntax: Boolean = true,
            ) : Value() {
                enum class Type { USER_INPUT, HISTORY_HINT, SERVER_HINT }
            }

            @Serializable
            data class Id(val reference: TreeListQuery.SearchCard.Dict) : Value()

            @Serializable
            data class Date(val date: TreeListQuery.SearchCard.Date) : Value()
        }
    }

    @Serializable
    data class OpenDocInfo(@kotlinx.serialization.SerialName("infoType") val type: Type) : Action() {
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
