/*
 * Reports how an offline request ended: SuccessResult with a flag telling whether the item was
 * already offline, or ErrorResult with one ErrorReason. The shape follows AddToOfflineResult but
 * adds the already-offline flag and a Cancelled reason, and equality is by value within each case.
 */
package app.search

sealed class OfflineResult {

    class SuccessResult(val isAlreadyOffline: Boolean) : OfflineResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuccessResult) return false
            return isAlreadyOffline == other.isAlreadyOffline
        }

        override fun hashCode(): Int {
            return isAlreadyOffline.hashCode()
        }

        override fun toString(): String {
            return "Success(isAlreadyOffline=$isAlreadyOffline)"
        }
    }

    class ErrorResult(val reason: ErrorReason) : OfflineResult() {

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
     * Forbidden and Cancelled are singletons compared by identity; UnknownReason keeps a
     * Throwable.
     */
    sealed class ErrorReason {
        object Forbidden: ErrorReason()

        object Cancelled: ErrorReason()

        /**
         * Two instances are equal only when they hold the very same Throwable object, because
         * Throwable does not override equals.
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
