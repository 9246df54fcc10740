/*
 * Fetches the monitored changes for an id through the given ApiControl and turns them into a
 * ControlChanges, using the caller's getAction to resolve each link's href into an Action. invoke
 * chains the request's Result with mapCatching. A missing event therefore ends up as a failed
 * Result instead of propagating. So does any exception thrown while mapping, including one from
 * getAction.
 */
package com.calvera.onlinex.usecase

import com.calvera.online.retrofit.model.MonitoredChanges
import com.calvera.onlinex.api.ApiControl
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.ControlChanges
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseControlChanges() {
    private suspend fun MonitoredChanges.toControlChanges(getAction: suspend (String) -> Action): ControlChanges? {
        // A response without an event yields null, which invoke turns into an
        // IllegalStateException failure.
        val event = event ?: return null
        return ControlChanges(
            isCritical = event.critical,
            title = event.title,
            message = event.message,
            changes = event.links.mapNotNull { link ->
                when (link.type) {
                    // For the three href-based link types, a null href produces null, and
                    // mapNotNull drops that link from the changes list.
                    MonitoredChanges.Event.Link.Type.CHANGES_REVIEW -> link.href?.let {
                        ControlChanges.Change.ChangeReview(
                            link.title,
                            getAction(it),
                        )
                    }

                    MonitoredChanges.Event.Link.Type.CHANGING_DOCS -> link.href?.let {
                        ControlChanges.Change.ChangeDocuments(
                            link.title,
                            getAction(it),
                        )
                    }

                    MonitoredChanges.Event.Link.Type.NEW_EDITION -> link.href?.let {
                        ControlChanges.Change.ChangeEdition(
                            link.title,
                            getAction(it),
                        )
                    }

                    // Both comparison link types are always left out of the changes.
                    MonitoredChanges.Event.Link.Type.COMPARE_TO_PREVIOUS_EDITION,
                    MonitoredChanges.Event.Link.Type.COMPARE_TO_D_EDITION,
                        -> null

                    // Reference links need no href; both types map to the same fixed OpenDocInfo
                    // action.
                    MonitoredChanges.Event.Link.Type.INFORMATION_REFERENCE,
                    MonitoredChanges.Event.Link.Type.NOTE_REFERENCE,
                    -> ControlChanges.Change.ChangeHelp(
                        link.title,
                        Action.OpenDocInfo(
                            Action.OpenDocInfo.Type.ESSE
                        ),
                    )
                }
            }
        )
    }

    suspend operator fun invoke(
        apiControl: ApiControl,
        getAction: suspend (String) -> Action,
        id: String,
    ): Result<ControlChanges> = apiControl.changes(id)
        .mapCatching {
            // The mapping, including each getAction call, runs on the IO dispatcher.
            withContext(Dispatchers.IO) {
                it.toControlChanges(getAction)
                    ?: throw IllegalStateException("No changes found")
            }
        }
}
