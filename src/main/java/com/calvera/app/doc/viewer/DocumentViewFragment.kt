/*
 * Hosts a document view and drives it from the host activity, whose DocViewerContract supplies the
 * document info and carries progress, messages and dialogs. The first non-null document from the
 * activity's LiveData picks a starting paragraph and either rebuilds a saved search, starts an
 * entry-point search or simply shows the target. Searches report back through SearchListener, and
 * most callbacks are ignored unless they come from currentSearch. While a search has visited
 * fragments, zone loads go through that search's queue; otherwise they go through the
 * DocumentLoader. The fragment keeps its own state in a Serializable InstanceState under
 * "state_doc_viewer", while each search saves and restores its own state in the same Bundle.
 */
package com.calvera.app.doc.viewer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.calvera.app.R
import com.calvera.app.core.DialogManager
import com.calvera.app.daos.AbstractDao
import com.calvera.app.daos.ContentsItemDao
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.DocZoneContentDao
import com.calvera.app.daos.DocZoneDao
import com.calvera.app.daos.FragmentListDao
import com.calvera.app.daos.SyntaxDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.NoObjectException
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.app.search.AbstractSearch
import com.calvera.app.search.EntryPoints
import com.calvera.app.search.KeyphraseCriteria
import com.calvera.app.search.OfflineSearch
import com.calvera.app.search.SearchCriteria
import com.calvera.app.search.TextF7
import com.calvera.app.service.WhenClipboardChanged
import com.calvera.app.service.WhenInternetAvailable
import com.calvera.app.util.isActive
import com.calvera.app.util.recordException
import com.calvera.online.utils.PathSegment
import com.calvera.onlinex.model.TextUnit
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.repository.toDocumentInfo
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.DocumentEvents
import com.calvera.app.doc.viewer.SearchInputState
import app.paragraph.SourceInfoMapper
import java.io.Serializable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Фрагмент просмотра документа: связывает [DocViewBase], [DocViewModel], поиск по документу
 * и активити, реализующую [DocViewerContract].
 */
class DocumentViewFragment : DocumentViewFragmentBase(), AbstractSearch.SearchListener, DocViewPresenter {
    /**
     * Never assigned in the shown code. It must be set before a search result or a "not found"
     * answer shows a dialog.
     */
    lateinit var dialogController: DialogManager
    /**
     * Assigned in onViewCreated. isDocViewReady, showParagraph and setTopMargin check whether it
     * is initialized; the other members assume it already is.
     */
    internal lateinit var docView: DocViewBase
    /**
     * Replaced in onCreate by the copy read from the Bundle, and written back by saveState each
     * time state is saved.
     */
    private var instanceState = InstanceState()
    /**
     * Set once by onDocInfoLoaded, whose isInitialized check ignores later documents. Only
     * onDocInfoChanged replaces it after that.
     */
    private lateinit var docInfo: DocInfoDao

    /**
     * The one search whose callbacks are acted on. Listener methods drop calls from any other
     * instance by identity (!==), except that onDirectionChanged handles reloadRequired before
     * that check.
     */
    private var currentSearch: AbstractSearch? = null

    /**
     * Scoped to the activity, so the activity and this fragment share the same search, fullscreen
     * and doc-info state.
     */
    internal val viewModel: DocViewModel by activityViewModels()

    lateinit var contentLoader: DocumentLoader

    lateinit var whenClipboardChanged: WhenClipboardChanged
    lateinit var docViewerActionHandler: ViewerActionHandler
    lateinit var whenInternetAvailable: WhenInternetAvailable
    lateinit var online: Repository
    /**
     * Set in onAttach, which rejects any context that does not implement DocViewerContract.
     */
    private lateinit var activityController: DocViewerContract

    // saved state, used to restore the search once the document info is loaded
    private var savedState: Bundle? = null

    /** Состояние фрагмента, сохраняемое в [Bundle] */
    private class InstanceState : Serializable {
        /**
         * Backing field of docSource.
         */
        var source: AbstractDao.Source? = null
        /**
         * Top visible paragraph at save time. It wins over the intent's paragraph and
         * docInfo.refParNum when the start target is chosen.
         */
        var topParNum: Int? = null
        /**
         * Stack of paragraph numbers: onParagraphSelected pushes, and goBackInHistory pops from
         * the end.
         */
        var internalBackHistory: ArrayList<Int> = ArrayList()
        /**
         * Simple class name of currentSearch at save time, or null. applyDocInfo matches it
         * against EntryPoints, TextF7 and OfflineSearch to rebuild the same kind of search.
         */
        var consSearchClassName: String? = null
        var restored = false
        /**
         * Keyphrase from the search input at save time. It becomes the KeyphraseCriteria of a
         * rebuilt TextF7 or OfflineSearch.
         */
        var keyphrase: String? = null
        /**
         * Second element of findNearestContentsItems, exposed through getCurrentContentsItem.
         */
        var currentContentsItem: ContentsItemDao? = null
        /**
         * Grows by docZone.length on every successful zone load, whether or not the dates match.
         */
        var loadedParagraphsCount = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The key is the same one saveState writes.
            instanceState = savedInstanceState.getSerializable("state_doc_viewer") as InstanceState
            // The Bundle is kept because search state can only be restored once docInfo exists,
            // which happens later in applyDocInfo.
            savedState = savedInstanceState
            instanceState.restored = true
        }
    }

    private val activityIntent
        get() = activity?.intent

    val readingState: MatchListHolder?
        get() = docView.readingState

    /**
     * Chooses where to open, then takes one of three exits: restore a saved search and show the
     * target, start an entry-point search instead of showing a target, or just show the target.
     * Each exit hands currentSearch (possibly null) to the view model.
     */
    private fun applyDocInfo(docInfo: DocInfoDao) {
        docView.setDocInfo(docInfo)
        docSource = docInfo.source

        // restore paragraphNumber on rotation
        val topParNum = instanceState.topParNum
        // Priority order: saved top paragraph, then the intent's paragraph, then
        // docInfo.refParNum, then the root page.
        var target = ReadingTarget.Paragraph(PathSegment.ROOT.pageNumber)
        if (topParNum != null) {
            target = ReadingTarget.Paragraph(topParNum)
        } else if (DocViewerIntent.getPar(activityIntent) != null) {
            target = ReadingTarget.Paragraph(DocViewerIntent.getPar(activityIntent)!!)
        } else if (docInfo.refParNum != null) {
            // A non-numeric refParNum such as "abc" falls back to the root page number.
            val parNumber = docInfo.refParNum.toIntOrNull() ?: PathSegment.ROOT.pageNumber
            target = ReadingTarget.Paragraph(parNumber)
        }

        val savedInstanceState = savedState
        // Restore branch: a class name matching none of the three cases leaves currentSearch null.
        // Restored searches are not run again here; the view just shows the target.
        if (savedInstanceState != null) {
            when (instanceState.consSearchClassName) {
                EntryPoints::class.java.simpleName -> EntryPoints(
                    docInfo,
                    DocViewerIntent.getSearchCriteria(activityIntent)
                ).also { currentSearch = it }.restoreState(savedInstanceState)
                TextF7::class.java.simpleName -> TextF7(docInfo, KeyphraseCriteria(instanceState.keyphrase))
                    .also { currentSearch = it }.restoreState(savedInstanceState)
                OfflineSearch::class.java.simpleName -> OfflineSearch(docInfo, KeyphraseCriteria(instanceState.keyphrase))
                    .also { currentSearch = it }.restoreState(savedInstanceState)
            }
            docView.showTarget(target, false)
            viewModel.applySearchCriteria(currentSearch)
            return
        }
        // On a fresh open, entry points replace the paragraph target: runSearch(false) drives the
        // view to the found fragments.
        if (docInfo.hasEntryPoints()) {
            currentSearch = EntryPoints(docInfo, DocViewerIntent.getSearchCriteria(activityIntent))
            viewModel.applySearchCriteria(currentSearch)
            runSearch(false)
            return
        }
        docView.showTarget(target, false)
        viewModel.applySearchCriteria(currentSearch)
    }

    /**
     * False while there is no search or the search has not visited anything yet.
     */
    private fun isSearchActive() = currentSearch?.hasVisited() ?: false

    var docSource: AbstractDao.Source?
        get() = instanceState.source
        /**
         * Only the setter is synchronized; the getter reads instanceState.source directly.
         */
        @Synchronized
        set(source) {
            this.instanceState.source = source
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement DocViewerContract.
        if (context !is DocViewerContract)
            throw ClassCastException("$context must implement DocumentViewFragmentController")
        activityController = context
    }

    /**
     * False before onViewCreated has assigned docView.
     */
    fun isDocViewReady() =
        ::docView.isInitialized && docView.isReady()

    fun restoreScroll(parNum: Int, offset: Long) {
        docView.seekTo(parNum, offset)
    }

    fun resetView() {
        docView.refresh()
    }

    /**
     * A smooth request does nothing here. Otherwise the view jumps only when the paragraph is not
     * already visible.
     */
    fun showParagraph(paragraphNumber: Int, smooth: Boolean) {
        if (!smooth && ::docView.isInitialized)
            if (!docView.isPageVisible(paragraphNumber)) docView.showTarget(ReadingTarget.Paragraph(paragraphNumber), false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the layout's root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.doc_fragment, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity: Activity? = activity
        // Closed only when the activity is finishing. On recreation, saveState has already stored
        // the search, and applyDocInfo rebuilds it.
        if (activity != null && activity.isFinishing) {
            closeSearch()
        }
    }

    /**
     * Logs a successful keyphrase search as ONLINE for TextF7 and OFFLINE for OfflineSearch, then
     * posts handling to the UI thread. Without an activity, the result is dropped.
     */
    override fun onFragmentVisited(me: AbstractSearch, fragment: FragmentListDao.FragmentDao) {
        if (me !== currentSearch) return
        if (me.criteria is KeyphraseCriteria) {
            when (me) {
                is TextF7 -> {
                    DocumentEvents.trackF7SearchQuery(
                        docInfo.base,
                        docInfo.docNumber,
                        docTitle,
                        (me.criteria as KeyphraseCriteria).keyphrase,
                        DocumentEvents.ApplicationMode.ONLINE,
                        DocumentEvents.Success.TRUE
                    )
                }
                is OfflineSearch -> {
                    DocumentEvents.trackF7SearchQuery(
                        docInfo.base,
                        docInfo.docNumber,
                        docTitle,
                        (me.criteria as KeyphraseCriteria).keyphrase,
                        DocumentEvents.ApplicationMode.OFFLINE,
                        DocumentEvents.Success.TRUE
                    )
                }
            }
        }
        activity?.runOnUiThread { handleSearchResult(me, fragment) }
    }

    /**
     * An end-of-series fragment ends the search with the "can't" dialog and scrolls to its
     * paragraph. A fragment inside a known zone is opened, and true is passed only for the first
     * visited fragment. Anything else is recorded as an exception.
     */
    private fun handleSearchResult(me: AbstractSearch, fragment: FragmentListDao.FragmentDao) {
        viewModel.applySearchCriteria(currentSearch)
        viewModel.setSearchWholeDoc(true)
        activityController.showProgress()
        if (fragment.isEndSeries) {
            activityController.restoreState()
            viewModel.setSearchWholeDoc(false)
            dialogController.showDialog(R.string.searchform_cant)
            docView.setFullscreen(false)
            // Moves only when the document's accessInfo.isAlways is true.
            scrollToParagraph(fragment.para)
            return
        }
        if (docInfo.findZoneContaining(fragment.para) != null) {
            // scroll to the found fragment
            docView.openTarget(
                ReadingTarget.Fragment(fragment),
                me.visitedCount == 1
            )
            return
        }
        recordException(IllegalStateException("Infinite search happened"))
    }

    override fun onStarted(me: AbstractSearch) {
        if (me !== currentSearch) return
        activityController.hideProgress()
    }

    /**
     * The search switched to another document or source. The field, the activity and the view are
     * updated in that order.
     */
    override fun onDocInfoChanged(me: AbstractSearch, searchDocInfo: DocInfoDao, searchSource: AbstractDao.Source) {
        if (me !== currentSearch) return
        docSource = searchSource
        docInfo = searchDocInfo
        activityController.updateDocInfo(docInfo)
        docView.setDocInfo(docInfo)
    }

    /**
     * Called when the search found no fragments.
     *
     * @param me search that found no results
     */
    override fun onNoFragments(me: AbstractSearch) {
        // Only a TextF7 keyphrase search asks the loader for a spelling correction. A differing
        // corrected query is suggested; an equal one or an error shows "nothing found". Other
        // searches show the not-found dialog.
        if (me !== currentSearch) return
        val isTextF7 = me is TextF7
        if (isTextF7 && me.criteria is KeyphraseCriteria) {
            currentSearch = null
            val criteria = me.criteria as KeyphraseCriteria
            // check the spelling of the keyphrase to suggest a corrected one
            contentLoader.loadByName(criteria.keyphrase, object : ResultSubscriber<SyntaxDao>() {
                override fun onSuccess(syntaxDao: SyntaxDao) {
                    val query = syntaxDao.correctedQuery
                    // TextUtils.equals also treats two nulls as equal.
                    if (!TextUtils.equals(query, criteria.keyphrase)) {
                        activityController.restoreState()
                        viewModel.setSearchWholeDoc(false)
                        viewModel.resetSearch()
                        activityController.suggestKeyphrase(query)
                        return
                    }
                    activityController.restoreState()
                    viewModel.setSearchWholeDoc(false)
                    viewModel.resetSearch()
                    activityController.showNothingFound(criteria.keyphrase)
                }

                override fun onError(throwable: Throwable) {
                    activityController.restoreState()
                    viewModel.setSearchWholeDoc(false)
                    viewModel.resetSearch()
                    activityController.showNothingFound(criteria.keyphrase)
                }
            })
        } else {
            activityController.restoreState()
            viewModel.setSearchWholeDoc(false)
            viewModel.resetSearch()
            currentSearch = null
            dialogController.showDialog(R.string.searchform_not_found)
        }
        // This analytics call runs right after the correction request is started, without waiting
        // for its answer.
        if (isTextF7 && me.criteria is KeyphraseCriteria) {
            DocumentEvents.trackF7SearchQuery(
                docInfo.base,
                docInfo.docNumber,
                docTitle,
                (me.criteria as KeyphraseCriteria).keyphrase,
                DocumentEvents.ApplicationMode.ONLINE,
                DocumentEvents.Success.FALSE
            )
            return
        }
        if (me is OfflineSearch && me.criteria is KeyphraseCriteria) {
            DocumentEvents.trackF7SearchQuery(
                docInfo.base,
                docInfo.docNumber,
                docTitle,
                (me.criteria as KeyphraseCriteria).keyphrase,
                DocumentEvents.ApplicationMode.OFFLINE,
                DocumentEvents.Success.FALSE
            )
        }
    }

    /**
     * Pushes the current top paragraph before jumping so goBackInHistory can return to it.
     */
    internal fun onParagraphSelected(par: Position.Paragraph) {
        addReadingHistory(docView.lastReadingState)
        scrollToParagraph(par.parNum)
        activityController.clearSearch()
    }

    /**
     * The first element of the pair is shown by the activity; the second is kept as the current
     * contents item.
     */
    override fun setCurrentContentsItemFlag(readingState: MatchListHolder) {
        viewModel.controlsInfo = readingState
        val items = findNearestContentsItems(readingState)
        instanceState.currentContentsItem = items.second
        activityController.showContentsItem(items.first)
    }

    override fun showNavigation() {
        activityController.refreshDocument()
    }

    override fun hideNavigation() {
        activityController.clearSearch()
    }

    fun showProgress() {
        activityController.showProgress()
    }

    override fun onDocLink(url: String) {
        // Tied to the view lifecycle, so leaving the view cancels the action. A failed selection
        // Result is passed on as the bookmark.
        viewLifecycleOwner.lifecycleScope.launch {
            val repository = online
            val action = online.convertToAction(url)
            val targetDoc = docInfo.toDocumentInfo()
            val sourceInfo = SourceInfoMapper.toSourceInfo(docInfo)
            val bookmark = getSelectedTextUnit(false)

            val newAction = repository.performAction(action, sourceInfo, targetDoc, bookmark)

            docViewerActionHandler.dispatch(newAction, buildLinkSource(docInfo))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveState(outState)
    }

    private fun saveState(outState: Bundle) {
        // topParNum is overwritten only when the view has a reading state, so an older value
        // survives otherwise.
        if (docView.lastReadingState != null) {
            instanceState.topParNum = docView.lastReadingState?.first?.parNum
        }

        val state = viewModel.searchInputState().value
        // Only a WithKeyphrase input state stores a keyphrase; any other state clears it.
        instanceState.keyphrase = if (state is SearchInputState.WithKeyphrase) state.keyphrase else null

        val search = currentSearch
        if (search != null) {
            // The search writes into the same outState before instanceState is put under
            // "state_doc_viewer".
            search.saveState(outState)
            instanceState.consSearchClassName = currentSearch?.javaClass?.simpleName
        } else {
            instanceState.consSearchClassName = null
        }
        outState.putSerializable("state_doc_viewer", instanceState)
    }

    override fun onBookmarkContextMenuSelected() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The bookmark menu opens only when the selection yields a bookmark.
            docView.getSelectionBookmark().onSuccess { activityController.showBookmarkMenu(it) }
        }
    }

    //==============================================================================================/
    // Default view cycle
    //==============================================================================================/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first: the observer and coroutines started below all use docView.
        docView = view.findViewById<DocViewBase>(R.id.doc_content_view)!!
        docView.controller = this

        // Every emission goes to onDocInfoLoaded, which keeps only the first non-null document.
        activityController.docInfoLiveData
            .observe(viewLifecycleOwner) { onDocInfoLoaded(it) }

        viewLifecycleOwner.lifecycleScope.launch {
            docView.prepareContent()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // When connectivity returns, the view is refreshed.
            whenInternetAvailable(viewLifecycleOwner.lifecycle) {
                resetView()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenClipboardChanged(viewLifecycleOwner.lifecycle) { onClipboardChanged(it)
            }
        }

        // These flows are collected only while RESUMED. collectLatest cancels a handler still
        // running when a newer value arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            docViewerActionHandler
                .linkFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { viewModel.reloadDocInfoForBookmarkPos(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            docViewerActionHandler
                .urlFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { onParagraphSelected(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            docViewerActionHandler
                .textFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { onKeyphraseChanged(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .searchRequests
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { runSearch(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // distinctUntilChanged stops a repeated value from re-applying the same fullscreen
            // mode.
            viewModel
                .fullscreenState
                .distinctUntilChanged()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { docView.setFullscreen(it) }
        }

        // updateKeyphraseOf may suspend until the document is loaded. collectLatest lets a newer
        // keyphrase replace one that is still waiting.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .searchInputState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { state ->
                    if (state is SearchInputState.WithKeyphrase) updateKeyphraseOf(state.keyphrase)
                }
        }
    }

    override fun showSearchBar() {
        activityController.hideProgress()
    }

    /**
     * Source selection: storage documents with no visited search use loadDocZone; otherwise an
     * existing search queues the request; otherwise loadZoneContent is used. A search that has not
     * visited anything yet does not capture loads of a storage document.
     */
    override fun loadZone(docZone: DocZoneDao, target: ReadingTarget?, spec: ZoneLoadingSpec) {
        val handler = object : ResultSubscriber<DocZoneContentDao>() {
            override fun onSuccess(zoneContent: DocZoneContentDao) {
                docSource = zoneContent.source
                instanceState.loadedParagraphsCount += docZone.length
                activityController.showProgress()
                // Content is shown only when the zone's date equals the document's date. A
                // mismatch falls through to sendFirstOpenEvent.
                if (getDocZoneDate(zoneContent) == getDocInfoDate(docInfo)) {
                    lifecycleScope.launch {
                        docView.loadZoneContent(docZone, zoneContent, target, spec.isReload)
                    }
                    // Restricted access also opens the document info.
                    if (!zoneContent.accessInfo.isAlways) {
                        activityController.showDocInfo(docInfo)
                    }
                    return
                }
                viewModel.sendFirstOpenEvent()
            }

            override fun onError(err: Throwable) {
                // A NoObjectException is only recorded and followed by sendFirstOpenEvent, with no
                // retry message.
                if (err is NoObjectException) {
                    recordException(err)
                    viewModel.sendFirstOpenEvent()
                    return
                }
                docView.loadZone(docZone, target, spec.isShowSnackOnFail)
                // A retry is offered when the view has no content yet or the load was a reload. It
                // calls loadZone again with the same arguments.
                if (!docView.hasContent || spec.isReload) {
                    activityController.showMessage({ loadZone(docZone, target, spec) }, true)
                }
                if (spec.isShowSnackOnFail) {
                    activityController.showMessage({ docView.showLastPosition() }, false)
                }
                activityController.restoreState()
                viewModel.setSearchWholeDoc(false)
            }
        }
        if (!isSearchActive() && docSource == AbstractDao.Source.DOCUMENT_STORAGE) {
            contentLoader.loadDocZone(docInfo, docZone, handler)
            return
        }
        val search = currentSearch
        if (search != null) {
            search.enqueueRequest(docInfo, docZone, handler)
            return
        }
        contentLoader.loadZoneContent(docInfo, docZone, null, false, handler)
    }

    /**
     * Walks the contents in index order. Items before the top paragraph become the previous item
     * unless flagged. The first item at or after it ends the walk; it becomes next if it is at
     * most one paragraph below the top, or lies on screen while no previous item was found.
     * Example: top 10, bottom 20, items 5, 12, 30 give (5, 5); items 12, 30 give (null, 12).
     */
    private fun findNearestContentsItems(readingState: MatchListHolder?): Pair<ContentsItemDao?, ContentsItemDao?> {
        var previousContent: ContentsItemDao? = null
        var nextContent: ContentsItemDao? = null
        val firstToc = readingState?.first
        val lastToc = readingState?.last
        if (firstToc != null) {
            for (i in 0 until docInfo.contentCount) {
                val currentContentsItem = docInfo.getContent(i)
                if (currentContentsItem.nameNumber < firstToc.parNum) {
                    // flagged contents items are not taken as the previous one
                    if (!isContentsItemFlagged(currentContentsItem)) previousContent = currentContentsItem
                    continue
                }
                if (currentContentsItem.nameNumber - firstToc.parNum <= 1 ||
                    lastToc != null && currentContentsItem.nameNumber <= lastToc.parNum && previousContent == null
                ) {
                    nextContent = currentContentsItem
                }
                break
            }
        }
        return Pair(previousContent, nextContent ?: previousContent)
    }

    override fun onLoadingComplete() {
        // Skipped once the activity is gone.
        if (activity.isActive()) {
            activityController.restoreState()
            viewModel.setSearchWholeDoc(false)
        }
    }

    override fun onDirectionChanged(
        me: AbstractSearch,
        directionPrev: Boolean,
        reloadRequired: Boolean
    ) {
        // reloadRequired is handled for any search, before the currentSearch check.
        if (reloadRequired) {
            viewModel.sendFirstOpenEvent()
            return
        }
        if (me !== currentSearch) return
        viewLifecycleOwner.lifecycleScope.launch {
            // an online search that found nothing is repeated offline when possible
            if (viewModel.canUseOfflineSearch() && me is TextF7 && me.criteria is KeyphraseCriteria &&
                me.visitedCount == 0
            ) {
                currentSearch = OfflineSearch(docInfo, me.criteria as KeyphraseCriteria)
                runSearch(directionPrev)
            } else {
                activityController.restoreState()
                viewModel.setSearchWholeDoc(false)
                activityController.showMessage({ runSearch(directionPrev) }, false)
            }
        }
    }

    private fun addReadingHistory(readingState: MatchListHolder?) {
        // A null state or null first position adds nothing.
        readingState?.first?.run { instanceState.internalBackHistory.add(parNum) }
    }

    /**
     * @return true если получилось перейти по ранее посещенному параграфу
     */
    fun goBackInHistory(): Boolean {
        // Entries equal to the current top paragraph are discarded. Example: history [3, 8, 8]
        // with paragraph 8 on top pops both 8s, shows 3 and returns true.
        while (instanceState.internalBackHistory.isNotEmpty()) {
            val parNum = instanceState.internalBackHistory.removeAt(instanceState.internalBackHistory.lastIndex)
            if (docView.lastReadingState?.first?.parNum == parNum) continue // to detect history loop
            docView.showTarget(ReadingTarget.Paragraph(parNum), false)
            return true
        }
        return false
    }

    suspend fun getSelectedTextUnit(forRead: Boolean): Result<TextUnit> {
        if (isDocViewReady()) {
            return docView.getBookmark(forRead)
        }
        return Result.failure(IllegalStateException("DocumentViewFragment not initialized"))
    }

    fun getCurrentContentsItem() = instanceState.currentContentsItem

    internal fun onDocInfoLoaded(docInfo: DocInfoDao?) {
        // Later documents from the LiveData are ignored. The apply step waits until the fragment
        // is started, so the view and intent are available.
        if (docInfo != null && !::docInfo.isInitialized) {
            this.docInfo = docInfo
            lifecycleScope.launchWhenStarted {
                applyDocInfo(docInfo)
            }
        }
    }

    private fun scrollToParagraph(paragraphNumber: Int) {
        if (docInfo.accessInfo?.isAlways == true) {
            docView.openTarget(ReadingTarget.Paragraph(paragraphNumber), false)
        }
    }

    /**
     * Detaches the listener so a cancelled search sends no more callbacks. Fullscreen, activity
     * and view-model state are reset even when no search existed; the return value says whether
     * one did.
     */
    fun closeSearch(): Boolean {
        val closed = currentSearch != null
        currentSearch?.cancel()
        currentSearch?.setListener(null)
        currentSearch = null

        docView.setFullscreen(true)
        activityController.restoreState()
        viewModel.setSearchByPhrase(false)
        return closed
    }

    private val docTitle
        get() = docInfo.title

    /**
     * Returns true when there is no search. Returns false when the keyphrase equals the current
     * keyphrase criteria, or when an EntryPoints search runs over document entry points searched
     * by the same keyphrase.
     */
    private fun isKeyphraseChanged(keyphrase: String): Boolean {
        val search = currentSearch ?: return true
        if (search.criteria is KeyphraseCriteria) {
            if (TextUtils.equals((search.criteria as KeyphraseCriteria).keyphrase, keyphrase)) return false
        }
        if (currentSearch is EntryPoints && docInfo.hasEntryPoints() && docInfo.entryPoints.isKeyphraseSearch &&
            TextUtils.equals(docInfo.entryPoints.keyphrase, keyphrase)
        ) {
            return false
        }
        return true
    }

    internal suspend fun updateKeyphraseOf(keyphrase: String) {
        // Suspends until the state holds the document, so a keyphrase typed earlier is applied
        // afterwards.
        val loadedDocInfo = viewModel.docInfoState().filterIsInstance<DocState.DocStateHolder>().first().docInfoDao
        // The same keyphrase leaves the running search untouched; a new one closes it and prepares
        // a TextF7 without running it.
        if (isKeyphraseChanged(keyphrase)) {
            closeSearch()
            currentSearch = TextF7(loadedDocInfo, KeyphraseCriteria(keyphrase))
            viewModel.applySearchCriteria(currentSearch)
        }
    }

    private fun buildLinkSource(docInfo: DocInfoDao) = ViewerActionHandler.ViewerEvent.LinkClick(
        DocumentEvents.LinkPressedSource.TEXT,
        docInfo.base,
        docInfo.docNumber,
        docInfo.title,
        docInfo.source == AbstractDao.Source.DOCUMENT_STORAGE
    )

    /**
     * Returns without a search or with empty criteria. The search receives sorted paragraph
     * numbers: the root page twice when the view has no reading state, otherwise every visible
     * paragraph.
     */
    fun runSearch(withFirstFragment: Boolean) {
        val search: AbstractSearch = currentSearch ?: return
        if ((SearchCriteria.isEmptyCriteria(search.criteria))) return

        viewModel.setSearchWholeDoc(true)
        viewModel.setSearchByPhrase(true)
        search.setListener(this)

        val currentReadingState = readingState
        val parNumbers: MutableList<Int> = ArrayList()

        if (currentReadingState == null) {
            hideSearchPanel()
            parNumbers.add(PathSegment.ROOT.pageNumber)
            parNumbers.add(PathSegment.ROOT.pageNumber)
            search.run(withFirstFragment, parNumbers)
            return
        }

        // Both ends are required; without them the search is abandoned and whole-document search
        // mode is turned off again.
        if (currentReadingState.first == null || currentReadingState.last == null) {
            recordException(IllegalStateException("Can't search, bad reading state"))
            viewModel.setSearchWholeDoc(false)
            return
        }

        hideSearchPanel()

        // Every item must be a Position.Paragraph; the cast throws for any other position.
        currentReadingState.items.forEach { parNumbers.add((it as Position.Paragraph).parNum) }

        parNumbers.sort()

        search.run(withFirstFragment, parNumbers)
    }

    private fun hideSearchPanel() {
        // Hides progress only before the first visited fragment of an OfflineSearch or TextF7.
        if (currentSearch != null && currentSearch!!.visitedCount == 0 &&
            (currentSearch is OfflineSearch || currentSearch is TextF7)
        ) activityController.hideProgress()
    }

    //==============================================================================================/
    // What the document view reports (DocViewPresenter) and what the activity asks
    //==============================================================================================/

    override fun onPageLoaded() {
        activityController.hideProgress()
    }

    override fun onViewInitialized() {
        docView.readingState?.let { setCurrentContentsItemFlag(it) }
    }

    override fun onTap() {
        activityController.onCloseRequested()
    }

    override fun onUserScroll(byUser: Boolean) {
        activityController.onSearchFocusChanged(byUser)
    }

    override fun onScroll(distanceY: Int) {
        activityController.onAppBarScroll(distanceY.toFloat())
    }

    override fun onNavigationStarted() {
        activityController.showProgress()
    }

    /**
     * The activity's bars now take topMargin pixels over the text. While they animate, the view
     * follows through restoreScroll instead.
     */
    fun setTopMargin(topMargin: Int, animating: Boolean) {
        // While animating, the margin is not applied, so the view keeps its offset. It also does
        // nothing before docView exists.
        if (!animating && ::docView.isInitialized) docView.setHtmlOffset(topMargin)
    }

    /** The paragraph at the top of the screen. */
    fun currentLocation(): Position.Paragraph? = readingState?.first

    companion object Factory {
        /**
         * Creates the fragment with no arguments; everything it needs comes from the host activity
         * and injected fields.
         */
        fun create(): DocumentViewFragment {
            return DocumentViewFragment()
        }
    }
}
