/*
 * Turns actions chosen in a document viewer into UI responses. dispatch drops every action while
 * the fragment manager has saved state, then routes by Action subtype to one handler. Most
 * handlers first log a link-pressed analytics event when the trigger was a LinkClick. They then
 * show a dialog fragment, start another screen through activity helpers, or post a value to one of
 * three channels that the viewer collects as flows. dialogController must be assigned before any
 * denied or menu action arrives, because it is lateinit.
 */
package com.calvera.app.doc.viewer

import android.os.Bundle
import android.util.Log

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.calvera.app.R
import com.calvera.app.core.AlertDialogFragment
import com.calvera.app.core.DialogManager
import com.calvera.app.daos.ContentsItemDao
import com.calvera.app.doc.download.DownloadFragment
import com.calvera.app.doc.esse.EsseFragment
import com.calvera.app.doc.toc.TableOfContentsFragment
import com.calvera.app.settings.Settings
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.DocumentEvents
import com.calvera.stat.flurry.TimedEvents
import editions.EditionsFragment

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * One instance holds the three channels, so collectors must subscribe to the flows of the same
 * instance that dispatch is called on.
 */
class ViewerActionHandler(
    private val activity: FragmentActivity,
    private val settings: Settings
) {

    /**
     * Says what triggered an action. LinkClick carries the document fields used for analytics and
     * whether the target document may be absent. ButtonClick carries no analytics data, only the
     * contents item used to preselect a table-of-contents entry.
     */
    sealed class ViewerEvent {
        data class ButtonClick(val currentContentItem: ContentsItemDao? = null) : ViewerEvent()
        data class LinkClick(
            val source: DocumentEvents.LinkPressedSource,
            val base: String,
            val docNum: String,
            val shortTitle: String,
            val docMayBeMissing: Boolean
        ) : ViewerEvent()
    }

    /**
     * Read only by handleMenu and showMessageDialog. Dispatching a denied or menu action before it
     * is set throws UninitializedPropertyAccessException.
     */
    lateinit var dialogController: DialogManager

    /**
     * With a buffered capacity and DROP_OLDEST, trySend never fails for lack of room. If the
     * collector lags, the oldest pending position is discarded and the newest is kept.
     */
    private val channel =
        Channel<Position.Paragraph>(Channel.BUFFERED, BufferOverflow.DROP_OLDEST)
    /**
     * receiveAsFlow gives each sent value to only one collector, so several collectors split the
     * values rather than each getting all of them.
     */
    val urlFlow: Flow<Position.Paragraph> = channel.receiveAsFlow()

    private val textChannel =
        Channel<String>(Channel.BUFFERED, BufferOverflow.DROP_OLDEST)
    /**
     * Carries the query strings sent by TextF7 actions, with the same drop-oldest buffering as the
     * position channel.
     */
    val textFlow: Flow<String> = textChannel.receiveAsFlow()

    private val linkChannel =
        Channel<String>(Channel.BUFFERED, BufferOverflow.DROP_OLDEST)
    /**
     * Carries BookmarkSync positions as their toString form, which keeps them apart from paragraph
     * positions.
     */
    val linkFlow: Flow<String> = linkChannel.receiveAsFlow()

    private fun handleDownload(action: Action.DownloadAction, event: ViewerEvent): Unit =
        run {
            when (event) {
                is ViewerEvent.LinkClick -> {
                    DocumentEvents.trackLinkPressed(
                        event.base,
                        event.docNum,
                        event.shortTitle,
                        event.source,
                        DocumentEvents.LinkPressedType.FILE_DOWNLOADED_LINK
                    )
                }
                else -> {}
            }
            // The download URL reaches the fragment only through this bundle, under the key "url".
            val arguments = bundleOf("url" to action.url)

            val fragmentManager = activity.supportFragmentManager
            DownloadFragment().apply {
                this.arguments = arguments
            }
                .show(fragmentManager, "download")
        }

    private fun handleExternalApp(action: Action.ExternalAppAction, event: ViewerEvent): Unit =
        run {
            when (event) {
                is ViewerEvent.LinkClick -> {
                    DocumentEvents.trackLinkPressed(
                        event.base,
                        event.docNum,
                        event.shortTitle,
                        event.source,
                        DocumentEvents.LinkPressedType.WWW_LINK
                    )
                }
                else -> {}
            }
            // Each app type opens the same action URL through a different activity helper.
            // Analytics for these links is always recorded as WWW_LINK, whatever the app type.
            when (action.appType) {
                Action.AppType.EMAIL_COMPOSER -> activity.sendByUrl(action.url)
                Action.AppType.ATTACHMENT_VIEWER ->
                    activity.openAttachmentViewer(action.url)
                Action.AppType.BROWSER -> activity.openInBrowser(action.url)
            }
        }

    private fun handleLink(action: Action.ActionData, event: ViewerEvent): Unit =
        run {
            val targetPosition: Position = action.position
            val isLink = event is ViewerEvent.LinkClick
            when (event) {
                is ViewerEvent.LinkClick -> {
                    // A Self target counts as a jump inside the current document. Both Blank
                    // variants count as opening another document.
                    val linkType = when (action.target) {
                        Target.Self -> DocumentEvents.LinkPressedType.IN_DOC
                        Target.Blank, Target.BlankActualEdition ->
                            DocumentEvents.LinkPressedType.ONE_DOC
                    }
                    DocumentEvents.trackLinkPressed(
                        event.base,
                        event.docNum,
                        event.shortTitle,
                        event.source,
                        linkType
                    )
                }
                else -> {}
            }
            when (action.target) {
                // Bookmarks go to the link flow, any other position to the position flow
                Target.Self ->
                    when (targetPosition) {
                        is Position.Paragraph -> channel.trySend(targetPosition)
                        is Position.BookmarkSync ->
                            linkChannel.trySend(targetPosition.toString())
                        else -> channel.trySend(Position.Paragraph(0))
                    }
                // For example, a BlankActualEdition target passes true as the edition flag, while
                // Blank passes false. Both open a new viewer rather than posting to a channel.
                Target.Blank, Target.BlankActualEdition -> {
                    val docOpenType = when {
                        isLink -> DocOpenSourceType.LINK
                        else -> DocOpenSourceType.UNKNOWN
                    }
                    // A button press never marks the document as possibly missing. Only a link can
                    // carry that flag.
                    val mayBeMissing = when (event) {
                        is ViewerEvent.LinkClick -> event.docMayBeMissing
                        is ViewerEvent.ButtonClick -> false
                    }
                    // The change-state id is forwarded only when changeState is Changed. Any other
                    // state passes null.
                    activity.startDocViewer(
                        action.base,
                        action.docNum,
                        targetPosition,
                        docOpenType,
                        action.target == Target.BlankActualEdition,
                        mayBeMissing,
                        (action.changeState as? Action.ActionData.ChangeState.Changed)?.id
                    )
                }
            }
        }

    private fun handleOpenDoc(info: Action.OpenDocInfo, event: ViewerEvent): Unit =
        run {
            when (event) {
                is ViewerEvent.LinkClick -> {
                    val linkType = DocumentEvents.LinkPressedType.MENU_LINK
                    DocumentEvents.trackLinkPressed(
                        event.base,
                        event.docNum,
                        event.shortTitle,
                        event.source,
                        linkType
                    )
                }
                else -> {}
            }
            // Only a table of contents gets arguments. The essay and editions fragments are shown
            // without any.
            when (info.type) {
                Action.OpenDocInfo.Type.ESSE -> {
                    EsseFragment()
                        .show(activity.supportFragmentManager, "esse")
                }
                Action.OpenDocInfo.Type.TABLE_OF_CONTENTS -> {
                    TableOfContentsFragment()
                        .apply {
                            when (event) {
                                is ViewerEvent.ButtonClick -> {
                                    // The label is preselected only for a button press whose
                                    // contents item has a label number. In every other case the
                                    // fragment gets no arguments.
                                    event.currentContentItem?.labelNumber?.let {
                                        arguments = Bundle().apply { putInt("selectedLabel", it) }
                                    }
                                }
                                else -> {}
                            }
                        }
                        .show(activity.supportFragmentManager, "table_of_contents")
                }
                Action.OpenDocInfo.Type.EDITIONS -> {
                    EditionsFragment()
                        .show(activity.supportFragmentManager, "editions")
                }
            }
        }

    private fun handleDenied(action: Action.DeniedAction, event: ViewerEvent): Unit =
        run {
            when (event) {
                is ViewerEvent.LinkClick -> {
                    val linkType = DocumentEvents.LinkPressedType.DENIED_LINK
                    DocumentEvents.trackLinkPressed(
                        event.base,
                        event.docNum,
                        event.shortTitle,
                        event.source,
                        linkType
                    )
                }
                else -> {}
            }
            // The denial text comes from the action itself, unlike handleMenu, which always shows
            // a fixed string.
            showMessageDialog(action.message)
        }

    private fun handleTreeList(action: Action.Search, event: ViewerEvent): Unit =
        run {
            val query = action.query
            // Picks the analytics type and the tree-list source as one pair. For example, a Ref
            // query in Forecaster mode yields MULTIREF for both, the same as MultiRef. Any query
            // that is not a Ref, or a Ref in an unlisted mode, yields UNKNOWN for both.
            val (linkType, srcTypeTreeList) = when (query) {
                is TreeListQuery.Ref ->
                    when (query.mode) {
                        TreeListQuery.Ref.Mode.BackRefs ->
                            Pair(DocumentEvents.LinkPressedType.BACKREFS,
                                TimedEvents.TreeListSource.BACKREFS)
                        TreeListQuery.Ref.Mode.MultiRef, TreeListQuery.Ref.Mode.Forecaster ->
                            Pair(DocumentEvents.LinkPressedType.MULTIREF,
                                TimedEvents.TreeListSource.MULTIREF)
                        TreeListQuery.Ref.Mode.RubricQuery ->
                            Pair(DocumentEvents.LinkPressedType.RUBR,
                                TimedEvents.TreeListSource.RUBR)
                        else -> Pair(DocumentEvents.LinkPressedType.UNKNOWN,
                            TimedEvents.TreeListSource.UNKNOWN)
                    }
                else -> Pair(DocumentEvents.LinkPressedType.UNKNOWN,
                    TimedEvents.TreeListSource.UNKNOWN)
            }

            val isLink = event is ViewerEvent.LinkClick

            when (event) {
                is ViewerEvent.LinkClick -> {
                    DocumentEvents.trackLinkPressed(
                        event.base,
                        event.docNum,
                        event.shortTitle,
                        event.source,
                        linkType
                    )
                }
                else -> {}
            }

            // Only a link click marks the opened query as coming from a link. A button press
            // reports UNKNOWN.
            val docOpenType = when {
                isLink -> DocOpenSourceType.LINK
                else -> DocOpenSourceType.UNKNOWN
            }
            activity
                .openQueryInApp(
                    query,
                    action.options,
                    docOpenType,
                    srcTypeTreeList
                )
        }

    /**
     * The event is not passed in, so search-plus actions record no link analytics even when a link
     * triggered them.
     */
    private fun handleSearch(action: Action.SearchPlus) = activity
        .openSearchPlus(action.query, action.type)

    /**
     * The event is ignored. The query is only posted to textFlow, with no analytics and no dialog.
     */
    private fun handleText(action: Action.TextF7, @Suppress("UNUSED_PARAMETER") event: ViewerEvent) {
        textChannel.trySend(action.query)
    }

    private fun handleMenu(action: Action.MenuAction, event: ViewerEvent) {
        // Menu links are tracked with the UNKNOWN link type.
        when (event) {
            is ViewerEvent.LinkClick -> {
                DocumentEvents.trackLinkPressed(
                    event.base, event.docNum, event.shortTitle, event.source, DocumentEvents.LinkPressedType.UNKNOWN)
            }
            else -> {}
        }
        // Shows the same fixed string resource whatever the action holds.
        dialogController.showDialog(R.string.denied_document_menu)
    }

    private fun showMessageDialog(message: String) {
        // The message goes to the dialog under AlertDialogFragment.ARG_TEXT, with
        // R.string.dialog_text as the dialog resource.
        dialogController.showDialogWithData(
            R.string.dialog_text,
            Bundle().apply {
                putString(AlertDialogFragment.ARG_TEXT, message)
            })
    }

    /**
     * Single public entry point. Both the action and the event are needed, because the action
     * decides the response and the event decides analytics and some arguments.
     */
    fun dispatch(action: Action, event: ViewerEvent): Unit {
        // After the fragment manager saves state, committing a DialogFragment throws
        // IllegalStateException. The check drops every action, including the ones that only post
        // to a channel, and logs the dropped action instead.
        if (activity.supportFragmentManager.isStateSaved) {
            Log.w("CalveRa-App", "Ignored action: $action, event: $event.")
            return
        }

        // Each Action subtype maps to exactly one handler. Refine and SetSearchCardFieldValue are
        // accepted but have no effect.
        when (action) {
            is Action.Search -> {
                handleTreeList(action, event)
            }
            is Action.DownloadAction -> {
                handleDownload(action, event)
            }
            is Action.ActionData -> {
                handleLink(action, event)
            }
            is Action.OpenDocInfo -> {
                handleOpenDoc(action, event)
            }
            is Action.ExternalAppAction -> {
                handleExternalApp(action, event)
            }
            is Action.DeniedAction -> {
                handleDenied(action, event)
            }
            is Action.SearchPlus -> {
                handleSearch(action)
            }
            is Action.MenuAction -> {
                handleMenu(action, event)
            }
            is Action.TextF7 -> {
                handleText(action, event)
            }
            // Refining a search and filling the search card are not reached from a document.
            is Action.Refine, is Action.SetSearchCardFieldValue -> Unit
        }
    }

    companion object
}
