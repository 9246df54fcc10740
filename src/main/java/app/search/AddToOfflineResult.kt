/*
 * Models the outcome of an add-to-offline request as a closed set of cases, so a when over it can
 * be exhaustive: success is the AddState.Added singleton and failure is an ErrorResult wrapping
 * one ErrorReason, compared by that reason.
 */
package app.search

sealed class AddToOfflineResult {

    sealed class AddState : AddToOfflineResult() {

        data object Added : AddState()
    }

    class ErrorResult(val reason: ErrorReason) : AddToOfflineResult() {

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

    sealed class ErrorReason {
        object Forbidden: ErrorReason()

        /**
         * Equality delegates to the throwable's equals, which Throwable does not override, so two
         * instances match only when they wrap the same exception object.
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
