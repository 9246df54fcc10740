/*
 * Reports a sync outcome as either an AddedResult on success or an Error that wraps an
 * ErrorReason. Added folders and groups carry their id, while an added document carries none.
 * ErrorReason is nested here but is not itself a SyncResult, so it reaches callers only inside
 * Error.
 */
package app.search

sealed class SyncResult {
    sealed class AddedResult: SyncResult() {
        data class AddedFolder(val id: String): AddedResult() {
            override fun toString(): String = "AddedFolder(id=$id)"
        }
        data class AddedGroup(val id: String): AddedResult() {
            override fun toString(): String = "AddedGroup(id=$id)"
        }
        object AddedDocument: AddedResult() {
            override fun equals(other: Any?): Boolean = this === other || other is AddedDocument

            // Fixed hash, so every instance of the singleton hashes alike.
            override fun hashCode(): Int = -542984758

            override fun toString(): String = "AddedDocument"
        }
    }
    sealed class ErrorReason {
        object NoConnection: ErrorReason()
        object LimitExceeded: ErrorReason()
        object AlreadyExists: ErrorReason()
        object NotAuthorized: ErrorReason()
        object FolderNotFound: ErrorReason()
        object FolderIsGroup: ErrorReason()
        object ParentNotFound: ErrorReason()
        object ParentNotStored: ErrorReason()
        object ParentIsFolder: ErrorReason()
        object MaxDepthReached: ErrorReason()
        /**
         * Wraps the causing Throwable. Since Throwable keeps identity equality, two UnknownReason
         * values are equal only when they hold the same throwable object.
         */
        data class UnknownReason(val throwable: Throwable): ErrorReason() {
            override fun toString(): String = "Unknown(throwable=$throwable)"
        }
    }
    data class Error(val reason: ErrorReason): SyncResult() {
        override fun toString(): String = "Error(reason=$reason)"
    }
}
