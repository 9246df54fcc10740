/*
 * Describes how a bookmark request ended: BookmarkSuccess or DocumentSuccess, each noting whether
 * the target was already available offline, or ErrorResult carrying one ErrorReason. Callers
 * branch on the sealed type, and equality is by value within each case, so BookmarkSuccess(true)
 * and DocumentSuccess(true) are still unequal because each equals first checks its own type.
 */
package app.search

sealed class BookmarkResult {
    class BookmarkSuccess(val isAlreadyOffline: Boolean) : BookmarkResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookmarkSuccess) return false
            return isAlreadyOffline == other.isAlreadyOffline
        }

        override fun hashCode(): Int {
            return isAlreadyOffline.hashCode()
        }

        override fun toString(): String {
            return "BookmarkSuccess(isAlreadyOffline=$isAlreadyOffline)"
        }
    }

    class DocumentSuccess(val isAlreadyOffline: Boolean) : BookmarkResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DocumentSuccess) return false
            return isAlreadyOffline == other.isAlreadyOffline
        }

        override fun hashCode(): Int {
            return isAlreadyOffline.hashCode()
        }

        override fun toString(): String {
            return "DocumentSuccess(isAlreadyOffline=$isAlreadyOffline)"
        }
    }

    /**
     * Two errors are equal when their reasons are; the singleton reasons compare by identity, so
     * ErrorResult(Timeout) always equals another ErrorResult(Timeout).
     */
    class ErrorResult(val reason: ErrorReason) : BookmarkResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorResult) return false
            if (reason != other.reason) return false
            return true
        }

        override fun hashCode(): Int {
            return reason.hashCode()
        }

        override fun toString(): String {
            return "Error(reason=$reason)"
        }
    }

    /**
     * NoNetwork, Timeout, NoAccess and Cancelled are stateless singletons; only UnknownReason
     * carries data, the underlying Throwable.
     */
    sealed class ErrorReason {
        object NoNetwork: ErrorReason()

        object Timeout : ErrorReason()

        object NoAccess : ErrorReason()

        object Cancelled: ErrorReason()

        /**
         * Matches another UnknownReason only when both wrap the same Throwable instance, since
         * Throwable keeps identity equality.
         */
        class UnknownReason(val throwable: Throwable) : ErrorReason() {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is UnknownReason) return false
                if (throwable != other.throwable) return false
                return true
            }

            override fun hashCode(): Int {
                return throwable.hashCode()
            }

            override fun toString(): String {
                return "Unknown(throwable=$throwable)"
            }
        }
    }
}
