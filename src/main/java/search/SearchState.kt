package search

/**
 * What the document viewer's search panel shows: the phrase searched for and how far the search
 * went. Content is the panel's state as the view model reports it; Query asks the viewer to search
 * for text over the given scope.
 */
sealed class SearchState {
    abstract val text: String
    abstract val status: Status

    /** A search runs: the panel's buttons wait and its progress bar shows. */
    val isBusy: Boolean
        get() = status == Status.Searching

    val showProgress: Boolean
        get() = status == Status.Searching

    /** The panel opens once there is a phrase to show. */
    fun isExpandable(): Boolean = status != Status.Initial

    data class Content(override val text: String, override val status: Status) : SearchState()

    data class Query(val query: String, val scope: Scope) : SearchState() {
        override val text: String
            get() = query
        override val status: Status
            get() = Status.Searching
    }

    enum class Scope { WholeDocument, Fragment }

    sealed class Status {
        /** Nothing typed yet. */
        data object Initial : Status()

        data object Idle : Status()

        data object Searching : Status()

        data object NotFound : Status()

        /** The current-th of total matches is shown (1-based). */
        data class Found(val current: Int, val total: Int) : Status()
    }
}
