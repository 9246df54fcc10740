/*
 * Either idle, or synchronized carrying an untyped data payload.
 */
package app.search

sealed class SyncState {

    class Idle : SyncState()
    data class Synchronized(val data: Any?) : SyncState()

}
