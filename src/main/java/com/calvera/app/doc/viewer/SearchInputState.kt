package com.calvera.app.doc.viewer

/**
 * What the viewer's find-in-text input holds: a typed phrase, or the entry points the document was
 * opened with. kind tells how far the search for it went; wholeDoc is set while a search runs over
 * the document, byPhrase while a phrase search is open.
 */
sealed class SearchInputState {
    abstract val kind: Kind
    abstract val wholeDoc: Boolean
    abstract val byPhrase: Boolean

    /** A state whose phrase the document is searched for. */
    interface WithKeyphrase {
        val keyphrase: String
    }

    data class Text(
        val text: String,
        override val kind: Kind,
        override val wholeDoc: Boolean = false,
        override val byPhrase: Boolean = false,
    ) : SearchInputState(), WithKeyphrase {
        override val keyphrase: String
            get() = text
    }

    data class EntryPoint(
        val name: String?,
        val keyphrase: String?,
        override val kind: Kind,
        override val wholeDoc: Boolean = false,
        override val byPhrase: Boolean = false,
    ) : SearchInputState()

    sealed class Kind {
        /** No letters or digits to search for. */
        data object None : Kind()

        data object Letters : Kind()

        /** The search was reset (nothing found, or the scope was reset). */
        data object Reset : Kind()

        /** The index-th of count matches is shown (1-based). */
        data class Found(val index: Int, val count: Int) : Kind()
    }
}
