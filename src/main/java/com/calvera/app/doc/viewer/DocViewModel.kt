/*
 * Holds the state of one document-viewer screen: it loads the document's info into docStateFlow,
 * keeps the search input and the search panel state in step, and drives bookmark, folder, control
 * and history requests to the repository, reporting outcomes to the UI as Events through a
 * buffered channel. SavedStateHandle carries the navigation arguments (doc_base, doc_num, dst,
 * from, control_id and others) and also stores requests as JSON so they survive process
 * recreation. The order of calls matters: fetchDocInfo must put a document into docStateFlow
 * before addToFavorites, which writes a request that stateFlowAddToFavoritesInfo turns into the
 * info that addBookmark, addToControl, addToFolder and willPromptControlType then read. Two init
 * blocks run in declaration order; the second maps every searchInput change to searchState and
 * turns a Query placed in searchState back into search input plus a search request.
 */
package com.calvera.app.doc.viewer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.bindings.online.AuthProblemResolver
import com.calvera.app.daos.AbstractDao
import com.calvera.app.daos.DaoInvalidException
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.doc.viewer.data.Event
import com.calvera.app.doc.viewer.kitkat.PositionList
import com.calvera.app.retrofit.api.isNotFound
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.fetchDocInfoFlag
import com.calvera.app.retrofit.loader.loadDocInfo
import com.calvera.app.search.EntryPoints
import com.calvera.app.search.KeyphraseCriteria
import com.calvera.app.search.SearchCriteria
import com.calvera.app.search.AbstractSearch
import com.calvera.app.settings.Settings
import com.calvera.app.util.recordException
import com.calvera.app.util.setCustomKey
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.ControlChanges
import com.calvera.onlinex.model.DocViewInfoForControl
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.model.TextUnit
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.repository.toDocViewInfoForControl
import com.calvera.stat.flurry.DocumentEvents
import com.calvera.stat.flurry.Events
import app.history.HistoryDocument as HistoryDocView
import app.history.HistoryView as HistoryViewInfo
import app.history.HistoryUpdatableInfo as QuickDocDescr
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.search.SyncResult as AddResult
import app.search.DocName
import app.search.BookmarkResult
import app.search.BookmarkResult as BookmarkSyncResult
import app.search.ContentsNode
import app.search.ControlListItem
import app.search.DocDownloadInfo as DownloadState
import app.search.ControlResult as SyncResult
import app.search.OfflineResult
import app.search.SyncState
import com.calvera.app.doc.viewer.SearchInputState
import search.SearchState

/**
 * The settings parameter is read only by property initializers, so it is not kept as a field;
 * state is both the argument source and the store for persisted requests.
 */
class DocViewModel internal constructor(

    private val contentLoader: DocumentLoader,
    internal val online: Repository,
    private val state: SavedStateHandle,
    private val authProblemResolver: AuthProblemResolver,
    settings: Settings,
    internal val docNameParser: ResponseParser,

    ) : ViewModel() {

    /**
     * Starts at NotLoaded; fetchDocInfo proceeds only from NotLoaded or Error, and docNumber() and
     * docNumberOffline() prefer the loaded dao's number over the saved-state value once the state
     * holds a document.
     */
    private val docStateFlow = MutableStateFlow<DocState>(DocState.NotLoaded)

    /**
     * Public and mutable; it is read only when stateFlowAddToFavoritesInfo builds its info, and
     * only its Paragraph positions are used, so replacing it later does not rebuild info that is
     * already built.
     */
    var controlsInfo: MatchListHolder = PositionList.getDefaultInstance()

    /**
     * The bookmark query uses docBase() and docNumberOffline() at construction, when docStateFlow
     * is still NotLoaded, so it takes doc_num_offline from saved state (or "0"); with Lazily the
     * value stays false until something collects it.
     */
    private val docInfoPresent = docBookmarksFlow()
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    private val displayMode = settings.fontSizeFlow()

    /**
     * BUFFERED lets trySend from non-suspending callers succeed without waiting; once the buffer
     * is full, trySend fails and that event is not delivered.
     */
    internal val eventChannel = Channel<Event>(Channel.BUFFERED)

    /**
     * receiveAsFlow hands each event to one collector only, so a second collector would split the
     * events rather than see all of them.
     */
    private val events = eventChannel.receiveAsFlow()

    /**
     * An empty Text with Kind.None maps to SearchState.Status.Initial in toSearchState.
     */
    private val searchInput = MutableStateFlow<SearchInputState>(
        SearchInputState.Text("", SearchInputState.Kind.None)
    )

    /**
     * Null means the setting is not known yet; every decision on it below first waits with
     * filterNotNull or treats null as not enabled.
     */
    private val readingSettings: StateFlow<Boolean?> = settings.commercialFlow()

    /**
     * fetchDocInfo writes the JSON under "controlChanges"; keeping it as a string in saved state
     * lets the decoded value reappear after recreation without a new fetch.
     */
    private val controlChanges = state.getStateFlow<String?>("controlChanges", null)
        .map { json -> json?.let { Json.decodeFromString<ControlChanges>(it) } }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * isSameDocument keeps a reload of the same document (for example a new dst) from restarting
     * the download flow. flatMapLatest cancels the previous document's flow when a different one
     * loads, and a state that holds no document maps to null.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val downloadState = docStateFlow
        .filter { it != DocState.Loading }
        .map { (it as? DocState.DocStateHolder)?.docInfoDao }
        .distinctUntilChanged { old, new -> isSameDocument(old, new) }
        .flatMapLatest { docInfo ->
            if (docInfo == null) flowOf(null) else online.docDownloadInfoFlow(docInfo.base, docInfo.docNumber, docInfo.isLedSameAsDocNumber)
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * The add-bookmark form; stateFlowAddToFavoritesInfo replaces it each time it builds new info,
     * and the setters below edit it.
     */
    private val favoritesForm = MutableStateFlow(BookmarksAddParams())

    /**
     * scan pairs each value with the one before it and drop(1) discards the (null, null) seed, so
     * for example false then true emits once, while a first value that is already true gives
     * (null, true) and is filtered out.
     */
    init {
        // Reports the moment the document becomes stored for offline use
        downloadState.filterNotNull()
            .scan<DownloadState, Pair<DownloadState?, DownloadState?>>(null to null) { acc, value -> acc.second to value }
            .drop(1)
            .filter { (previous, current) -> previous?.isDownloaded == false && current?.isDownloaded == true }
            .onEach {
                eventChannel.send(
                    Event.AddedToFavorites(
                        Event.AddedToFavorites.Type.DOCUMENT,
                        Event.AddedToFavorites.Section.STORAGE
                    )
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * Emits null until a request is stored, the state holds the document and reading settings are true.
     * Nothing is emitted while reading settings are still null. SharingStarted.Lazily means value
     * stays null until the first collector, which addToFavorites provides through first().
     */
    val stateFlowAddToFavoritesInfo = combine(
        state.getStateFlow<String?>("addToFavoritesRequest", null)
            .map { json -> json?.let { Json.decodeFromString<AddToFavoritesRequest>(it) } },
        docStateFlow,
        readingSettings.filterNotNull()
    ) { request, docState, enabled ->
        if (request == null || docState !is DocState.DocStateHolder || !enabled) {
            return@combine null
        }
        // controlsInfo is read when this combine runs, not observed, so only document, request or
        // setting changes recompute the info.
        val docViewInfoForControl = docState.docInfoDao.toDocViewInfoForControl(controlsInfo.items.filterIsInstance<Position.Paragraph>())
        // docNumber is a String converted with toInt here, so this path needs it to hold a decimal
        // integer.
        val info = AddToFavoritesInfo(
            docState.docName ?: DocName(),
            docState.docInfoDao.base,
            docState.docInfoDao.docNumber.toInt(),
            docState.docInfoDao.header,
            docState.docInfoDao.shortName,
            docState.docInfoDao.dtil,
            request.textUnit,
            docViewInfoForControl,
            request.fastTrack
        )
        // Resets the form for the new request: a text unit at paragraph 0 marks the document
        // beginning, the text becomes the default name, and every other form field returns to its
        // BookmarksAddParams default.
        favoritesFormState().value = BookmarksAddParams(
            isDocBeginning = info.textUnit.position.parNum == 0,
            bookmarkName = info.textUnit.text.toString()
        )
        info
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Like docInfoPresent, this query is keyed by the base and offline number read from saved
     * state at construction; fetchDocInfo reads its current value without collecting it.
     */
    private val docControls = online.flowControlListItemsForDoc(docBase(), docNumberOffline())
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    private val firstOpenSent = AtomicBoolean(false)

    /**
     * getAndSet makes the Opened event go out at most once per view model, even if several callers
     * race.
     */
    fun sendFirstOpenEvent() {
        if (!firstOpenSent.getAndSet(true)) {
            eventChannel.trySend(Event.Opened)
        }

    }

    /**
     * Non-suspending, so the action is dropped if the event buffer is full.
     */
    fun sendAction(action: Action) {
        eventChannel.trySend(Event.ActionRequired(action))
    }

    /**
     * Reloads the same document at a new position; isSameDocument keeps downloadState from
     * restarting because base, number and online flag stay equal.
     */
    fun reloadDocInfoForBookmarkPos(newDst: String) {
        viewModelScope.launch {
            // dst() reads saved state, so the new value must be stored before loadDocInfo runs.
            state["dst"] = newDst
            // Clearing from and control_id makes the saved arguments describe a plain open, which
            // is the branch fetchDocInfo takes when it runs from these arguments.
            state["from"] = null
            state["control_id"] = null
            // downloadState filters out Loading, so this transient state does not reach the
            // download flow.
            docStateFlow.value = DocState.Loading
            // This path always opens the current edition choice as false and requests no control
            // data.
            val result = contentLoader.loadDocInfo(
                docBase = docBase(),
                docNumber = docNumber(),
                docNumberOffline = docNumberOffline(),
                dst = dst(),
                openActualEdition = false,
                controlId = null
            )
            // The header is parsed on the IO dispatcher; setting a MutableStateFlow value is
            // allowed from any thread.
            result.onSuccess {
                withContext(Dispatchers.IO) {
                    docStateFlow.value = DocState.Loaded(it, docNameParser.parse(it.header))
                }
            }
            result.exceptionOrNull()?.let {
                withContext(Dispatchers.IO) {
                    docStateFlow.value = DocState.Error
                }
            }
        }
    }

    /**
     * Null text is ignored; the compareAndSet loop retries when another setter changed searchInput
     * between the read and the write, so a concurrent wholeDoc or byPhrase change is not lost.
     */
    fun updateSearchText(text: String?) {
        if (text != null) {
            while (true) {
                val old = searchInput.value
                val new = when (old) {
                    is SearchInputState.EntryPoint -> SearchInputState.Text(
                        text,
                        if (text.hasLetterOrDigit()) SearchInputState.Kind.Letters else SearchInputState.Kind.None,
                        wholeDoc = old.wholeDoc,
                        byPhrase = old.byPhrase
                    )

                    is SearchInputState.Text -> old.copy(
                        text = text,
                        kind = if (text == old.text) {
                            // Typing the same text keeps the kind, so Found(3, 10) survives; new
                            // text such as "--" becomes None, while "a1" becomes Letters.
                            old.kind
                        } else {
                            if (text.hasLetterOrDigit()) SearchInputState.Kind.Letters else SearchInputState.Kind.None
                        }
                    )
                }
                if (searchInput.compareAndSet(old, new)) break
            }
        }
    }

    // Update flags of the document: 4 - evening, 2 - weekend
    fun docUpdateSchedule(missing: Boolean, docInfo: DocInfoDao?): String {
        // A missing document wins over any update flag.
        if (missing) {
            return "MISSING"
        }
        // Bit 4 is tested before bit 2, so updateFlags 6 gives "EVENING"; with a null docInfo or
        // neither bit set the result is "NEVER".
        if (docInfo != null && (docInfo.accessInfo.updateFlags and 4) == 4) {
            return "EVENING"
        }
        if (docInfo != null && (docInfo.accessInfo.updateFlags and 2) == 2) {
            return "WEEKEND"
        }
        return "NEVER"
    }

    fun searchInContents(contentsNode: ContentsNode, filter: String) {
        // The filter is trimmed before tracking; the navigation then stays in this document
        // (Target.Self) and jumps to the node's paragraph.
        DocumentEvents.trackTableOfContents(Events.Selected.TRUE, filter.trim())
        sendAction(
            Action.ActionData(
                base = docBase(),
                docNum = docNumber(),
                target = Target.Self,
                position = Position.Paragraph(contentsNode.paragraph),
            )
        )
    }

    fun sendControlChange(controlChange: ControlChanges.Change) {
        sendAction(controlChange.action)
    }

    /**
     * Reads the info built by the last addToFavorites request; without it, an ErrorResult with
     * UnknownReason is returned and nothing is sent to the repository.
     */
    suspend fun addBookmark(noFolderChoice: Boolean): BookmarkSyncResult =
        stateFlowAddToFavoritesInfo.value?.let {
            // For a whole-document bookmark the name is sent as an empty string, whatever the form
            // holds.
            val isWholeDoc = favoritesForm.value.isWholeDocOrBeginning
            val result = online.addSyncBookmark(
                favoritesForm.value.chosenFolderId.orEmpty(),
                OffsetDateTime.now(),
                it.base,
                it.docNum,
                it.dtil,
                it.title,
                it.docName.name.text,
                (if (!isWholeDoc) favoritesForm.value.bookmarkName else null).orEmpty(),
                it.textUnit.offset,
                favoritesForm.value.comment,
                it.textUnit,
                isWholeDoc,
            )
            // The request parameters are recorded as custom keys; toString turns a null folder id,
            // name or comment into the text "null".
            setCustomKey("bm_add_folder_id", favoritesForm.value.chosenFolderId.toString())
            setCustomKey("bm_add_name", (if (isWholeDoc) null else favoritesForm.value.bookmarkName).toString())
            setCustomKey("bm_add_comment", favoritesForm.value.comment.toString())
            setCustomKey("bm_add_label", it.textUnit.label)
            setCustomKey("bm_add_offset", it.textUnit.offset)
            setCustomKey("bm_add_whole", isWholeDoc)

            // When noFolderChoice is true no event is sent here for this result.
            if (!noFolderChoice) sendBookmarkSyncEvent(result)

            result
        } ?: BookmarkSyncResult.ErrorResult(BookmarkSyncResult.ErrorReason.UnknownReason(RuntimeException("addToFavoritesInfo not initialized")))

    /**
     * Maps a search result onto the search input: a fragment number of 0 or more gives Found, for
     * example number 2 with total 7 gives Found(2, 7); a missing query or a negative number gives
     * Letters.
     */
    fun applySearchCriteria(query: AbstractSearch?) {
        val docInfo = (docStateFlow.value as? DocState.DocStateHolder)?.docInfoDao
        val position = query?.currentFragment?.number
        val kind = if (query != null && position != null && position > -1) {
            SearchInputState.Kind.Found(position, query.total)
        } else {
            SearchInputState.Kind.Letters
        }
        // An EntryPoint state is used only for an EntryPoints query on a document whose entry
        // points are not a keyphrase search.
        val inputState = if (query is EntryPoints && docInfo != null && docInfo.hasEntryPoints() &&
            docInfo.entryPoints != null && !docInfo.entryPoints.isKeyphraseSearch
        ) {
            SearchInputState.EntryPoint(docInfo.entryPoints.name, docInfo.entryPoints.keyphrase, kind)
        } else {
            val keyphrase = if (docInfo != null && docInfo.hasEntryPoints() &&
                docInfo.entryPoints != null && docInfo.entryPoints.isKeyphraseSearch
            ) {
                docInfo.entryPoints.keyphrase
            } else {
                ""
            }
            // A KeyphraseCriteria keyphrase wins, then the document's keyphrase for keyphrase
            // searches, else ""; the !! throws a NullPointerException if the chosen value is null.
            val text = ((query?.criteria as? KeyphraseCriteria)?.keyphrase ?: keyphrase)!!
            // Text with no letter or digit always gets None, even when a match was found.
            SearchInputState.Text(text, if (!text.hasLetterOrDigit()) SearchInputState.Kind.None else kind)
        }
        // Plain assignment, unlike the compareAndSet loops elsewhere, so it overwrites any
        // concurrent change.
        searchInput.value = inputState
    }

    fun updateFavoriteName(folderName: String?, folderId: String?) {
        favoritesForm.value = favoritesForm.value.copy(
            chosenFolderTitle = folderName,
            chosenFolderId = folderId
        )
    }

    /**
     * Ignored for a bookmark at the document beginning, so that form state cannot be switched by
     * this call.
     */
    fun setWholeDocFlag(flag: Boolean) {
        if (!favoritesForm.value.isDocBeginning) {
            favoritesForm.value = favoritesForm.value.copy(whole = flag)
        }
    }

    fun setFavoritesComment(comment: String?) {
        val value = favoritesForm.value
        // Comment and name edits are ignored while the form is in whole-document or beginning
        // mode, matching addBookmark, which sends no name in that mode.
        if (!value.isWholeDocOrBeginning) {
            favoritesForm.value = value.copy(comment = comment)
        }
    }

    fun setFavoritesLabel(label: String?) {
        val value = favoritesForm.value
        if (!value.isWholeDocOrBeginning) {
            favoritesForm.value = value.copy(bookmarkName = label)
        }
    }

    /**
     * Null arguments keep the values already in the built info; without built info an Unknown
     * error is returned and no control request is made.
     */
    suspend fun addToControl(
        controlType: DocViewInfoForControl.ControlType?,
        forceReplace: Boolean?,
        bookmarkResult: BookmarkSyncResult?,
    ): SyncResult =
        stateFlowAddToFavoritesInfo.value?.let {
            val docViewInfoForControl = it.docViewInfoForControl.copy(
                controlType = controlType ?: it.docViewInfoForControl.controlType,
                forceReplace = forceReplace ?: it.docViewInfoForControl.forceReplace
            )
            logControlInfo(docViewInfoForControl)
            // bookmarkResult only decides whether the BOOKMARKS section joins the event sent for
            // this result.
            online.controlStart(docViewInfoForControl)
                .also { result -> sendControlSyncEvent(result, bookmarkResult) }
        } ?: SyncResult.Error(SyncResult.ErrorReason.Unknown(RuntimeException("addToFavoritesInfo not initialized")))

    fun setSearchWholeDoc(flag: Boolean) {
        // Same compareAndSet retry as updateSearchText; loadingState follows this flag.
        while (true) {
            val old = searchInput.value
            val new = when (old) {
                is SearchInputState.EntryPoint -> old.copy(wholeDoc = flag)
                is SearchInputState.Text -> old.copy(wholeDoc = flag)
            }
            if (searchInput.compareAndSet(old, new)) break
        }
    }

    /**
     * When reading settings are false, a local bookmark is added and no prompt is shown; otherwise
     * the request goes through saved state and the prompt waits for its info.
     */
    fun addToFavorites(textUnit: TextUnit, fastTrack: AddToFavoritesInfo.FastTrack?) {
        viewModelScope.launch {
            val docInfoState = docStateFlow.value
            // Must be called only once the state holds the document. Otherwise require throws inside
            // this coroutine.
            require(docInfoState is DocState.DocStateHolder) { "docInfoState is $docInfoState" }
            // first() suspends until the setting is known.
            if (!readingSettings.filterNotNull().first()) {
                addLocalBookmark(textUnit)
                return@launch
            }
            // Storing the request as JSON makes stateFlowAddToFavoritesInfo rebuild; re-storing an
            // identical request does not re-emit, but the current value then already matches and
            // first() returns at once.
            state["addToFavoritesRequest"] = Json.encodeToString(AddToFavoritesRequest(textUnit, fastTrack))
            // Waits until the request is turned into the favorites info
            stateFlowAddToFavoritesInfo.first { it?.textUnit == textUnit && it.fastTrack == fastTrack }
            // Sent only after the matching info exists, so the prompt's handlers find a non-null
            // value.
            eventChannel.send(Event.PromptAddToFavorites)
        }
    }

    fun setSearchByPhrase(flag: Boolean) {
        // byPhrase also drives fullscreenState.
        while (true) {
            val old = searchInput.value
            val new = when (old) {
                is SearchInputState.EntryPoint -> old.copy(byPhrase = flag)
                is SearchInputState.Text -> old.copy(byPhrase = flag)
            }
            if (searchInput.compareAndSet(old, new)) break
        }
    }

    /**
     * A null folder id is sent as an empty string; only an AddedResult produces an event.
     */
    suspend fun addToFolder(folderId: String?): AddResult =
        stateFlowAddToFavoritesInfo.value?.let { fld ->
            val result = online.addFolderDocument(folderId.orEmpty(), fld.base, fld.docNum)
            sendFolderSyncEvent(result)
            return@let result
        } ?: AddResult.Error(AddResult.ErrorReason.UnknownReason(RuntimeException("addToFavoritesInfo not initialized")))

    fun resetSearch() {
        // Reset maps to SearchState.Status.NotFound in toSearchState.
        while (true) {
            val old = searchInput.value
            val new = when (old) {
                is SearchInputState.EntryPoint -> old.copy(kind = SearchInputState.Kind.Reset)
                is SearchInputState.Text -> old.copy(kind = SearchInputState.Kind.Reset)
            }
            if (searchInput.compareAndSet(old, new)) break
        }
    }

    /**
     * A dry run of controlStart; only a PromptControlType whose whole flag is false is returned,
     * and null covers missing info and every other result.
     */
    suspend fun willPromptControlType(): SyncResult.PromptControlType? {
        val info = stateFlowAddToFavoritesInfo.value ?: return null
        val result = online.controlStart(info.docViewInfoForControl.copy(dryRun = true))
        val prompt = result as? SyncResult.PromptControlType
        return if (prompt != null && !prompt.whole) prompt else null
    }

    /**
     * Does nothing until the state holds a document; the view counter increases by 1 only when
     * incNumViews is true and the view is counted.
     */
    fun addToHistory(paragraph: String?, incNumViews: Boolean) {
        viewModelScope.launch {
            (docStateFlow.value as? DocState.DocStateHolder)?.docInfoDao?.let { docInfo ->

                val recentBookmarkTitle =
                    if (docInfo.dtil.ordinal == 2 || docInfo.dtil.ordinal == 5 || docInfo.dtil.ordinal == 1) docInfo.shortName else null
                val accessInfo = docInfo.accessInfo
                // A view is counted only with access info present, isCounted set and the document
                // online.
                val isCountedView = accessInfo != null && accessInfo.isCounted && docInfo.isOnline

                online.addHistoryView(
                    HistoryDocView(
                        docBase(),
                        docNumber(),
                        docNumber(),
                        QuickDocDescr(
                            docInfo.title,
                            docInfo.edition,
                            docInfo.status,
                            recentBookmarkTitle,
                            docInfo.header,
                            docInfo.dtil
                        )
                    ),
                    HistoryViewInfo(
                        0L,
                        LocalDateTime.now(),
                        docInfo.base,
                        docInfo.docNumber,
                        paragraph,
                        null,
                        0,
                        null,
                        if (incNumViews && isCountedView) 1 else 0
                    )
                )
            }
        }
    }

    /**
     * False until the state holds a document; the storage check runs on the IO dispatcher.
     */
    suspend fun canUseOfflineSearch(): Boolean =
        withContext(Dispatchers.IO) {
            docStateFlow.value.let {
                if (it is DocState.DocStateHolder) {
                    contentLoader.isStored(it.docInfoDao.base, it.docInfoDao.docNumber)
                } else {
                    false
                }
            }
        }

    /**
     * No-op when the document is already downloaded or its state holds none yet.
     */
    fun download() {
        val downloadInfo = downloadState.value
        if (downloadInfo != null && downloadInfo.isDownloaded) {
            return
        }
        val docInfo = docStateFlow.value
        if (docInfo is DocState.DocStateHolder) {
            viewModelScope.launch {
                // The downloader receives this view model together with the current document
                // state.
                DocDownloader(docInfo, this@DocViewModel).download()
            }
        }
    }

    /**
     * Returns immediately unless the state is NotLoaded or Error, so repeated calls while Loading
     * or Loaded start no second load.
     */
    fun fetchDocInfo(): Job =
        viewModelScope.launch {
            val docInfo = docInfoState().value
            if (docInfo !is DocState.Error && docInfo !is DocState.NotLoaded) {
                return@launch
            }
            docInfoState().value = DocState.Loading

            // A plain open uses loadDocInfo; any of quick search, tree list, from or control_id
            // selects fetchDocInfoFlag, for example a tree-list open with no from gives isDetected
            // false.
            val result = if (!isFromQuickSearch() && !isFromTreeList() && from() == null && controlId() == null) {
                contentLoader.loadDocInfo(
                    docBase = docBase(),
                    docNumber = docNumber(),
                    docNumberOffline = docNumberOffline(),
                    dst = dst(),
                    openActualEdition = isOpenActualEdition(),
                    controlId = null
                )
            } else {
                val isDetected = isFromQuickSearch() || from() != null

                contentLoader.fetchDocInfoFlag(
                    docBase = docBase(),
                    docNumber = docNumber(),
                    docNumberOffline = docNumberOffline(),
                    dst = dst(),
                    id = from(),
                    isDetected = isDetected,
                    epSearchCriteria = epSearchCriteria()
                )
            }

            result.onSuccess { dao ->
                withContext(Dispatchers.IO) {
                    docStateFlow.value = DocState.Loaded(dao, docNameParser.parse(dao.header))
                }
                // Control changes are fetched only for a screen opened with a control_id.
                val controlId = controlId() ?: return@onSuccess
                fetchControlChanges(controlId).onSuccess { changes ->
                    state["controlChanges"] = Json.encodeToString(changes)
                    // The changesDetected flag lives in saved state, so ControlChangesDetected is
                    // sent once even across recreation.
                    if (state.get<Boolean>("changesDetected") != true) {
                        eventChannel.send(Event.ControlChangesDetected)
                        state["changesDetected"] = true
                    }
                    val controls = docControls.value
                    if (controls is SyncState.Synchronized) {
                        // Marks seen only the control items whose docId equals controlId, and only
                        // if the list is Synchronized at that moment.
                        online.controlSee((controls.data as List<*>).filterIsInstance<ControlListItem>().filter { it.docId == controlId })
                    }
                }
            }

            val exception = result.exceptionOrNull()

            if (exception != null) {
                when {
                    // A not-found or invalid-DAO error becomes Missing only when
                    // doc_may_be_missing is set.
                    isDocMayBeMissing() && (exception.isNotFound() || exception is DaoInvalidException) ->
                        docInfoState().value = DocState.Missing

                    // A not-found from quick search or tree list sends Opened instead and leaves
                    // the state unchanged.
                    exception.isNotFound() && (isFromQuickSearch() || isFromTreeList())
                        -> sendFirstOpenEvent()

                    else -> docInfoState().value = DocState.Error
                }
            }
        }

    fun docAccessFlow() = authProblemResolver.stateFlow

    /**
     * Without a saved doc_base the base is "UNKNOWN".
     */
    fun docBase() = state.get<String>("doc_base") ?: "UNKNOWN"

    fun favoritesFormState(): MutableStateFlow<BookmarksAddParams> = favoritesForm

    fun docInfoState(): MutableStateFlow<DocState> = docStateFlow

    /**
     * Prefers the loaded document's number, then doc_num_offline, then "0".
     */
    fun docNumberOffline(): String =
        docStateFlow.value.let {
            if (it is DocState.DocStateHolder) it.docInfoDao.docNumber else state.get<String>("doc_num_offline") ?: "0"
        }

    /**
     * An EntryPoint input has no typed phrase, so it yields "".
     */
    fun searchPhrase(): String = when (val inputState = searchInputState().value) {
        is SearchInputState.EntryPoint -> ""
        is SearchInputState.Text -> inputState.text
    }

    fun eventFlow(): Flow<Event> = events

    fun docInfo(): StateFlow<DownloadState?> = downloadState

    /**
     * Symbols pass only when reading settings are exactly true; null or false gives null. Base and
     * number are read at call time.
     */
    fun flowDocViewMarginSymbols() =
        combine(online.docViewMarginSymbolsFlow(docBase(), docNumberOffline()), readingSettings) { symbols, enabled ->
            symbols.takeIf { enabled == true }
        }

    fun displayModeFlow() = displayMode

    fun readingSettingsFlow(): StateFlow<Boolean?> = readingSettings

    fun searchInputState(): MutableStateFlow<SearchInputState> = searchInput

    fun controlChangesFlow(): StateFlow<ControlChanges?> = controlChanges

    /**
     * Only UnknownReason errors are recorded; other errors and a null result send nothing.
     */
    suspend fun sendBookmarkSyncEvent(result: BookmarkSyncResult?) {
        when (result) {
            is BookmarkSyncResult.BookmarkSuccess -> eventChannel.send(
                Event.AddedToFavorites(Event.AddedToFavorites.Type.FRAGMENT, Event.AddedToFavorites.Section.BOOKMARKS)
            )

            is BookmarkSyncResult.DocumentSuccess -> eventChannel.send(
                Event.AddedToFavorites(Event.AddedToFavorites.Type.DOCUMENT, Event.AddedToFavorites.Section.BOOKMARKS)
            )

            is BookmarkSyncResult.ErrorResult -> {
                if (result.reason is BookmarkSyncResult.ErrorReason.UnknownReason) {
                    recordException((result.reason as BookmarkSyncResult.ErrorReason.UnknownReason).throwable)
                }
            }

            else -> Unit
        }
    }

    fun isDocInfoPresent(): Boolean {
        return docInfoPresent.value
    }

    private fun String.hasLetterOrDigit(): Boolean {
        return this.any { it.isLetterOrDigit() }
    }

    companion object

    // Documents are the same if base, number and online flag match
    private fun isSameDocument(old: DocInfoDao?, new: DocInfoDao?): Boolean =
        old?.base == new?.base &&
            old?.docNumber == new?.docNumber &&
            old?.isOnline == new?.isOnline

    private suspend fun fetchControlChanges(controlId: String): Result<ControlChanges> {
        val changes = online.controlChanges(controlId)
        return changes
    }

    /**
     * Idle reports a DOCUMENT control, adding BOOKMARKS only for a DocumentSuccess;
     * FragmentSuccess adds BOOKMARKS only for a BookmarkSuccess, so a mismatched pair reports
     * CONTROL alone.
     */
    private suspend fun sendControlSyncEvent(result: SyncResult, bookmarkResult: BookmarkSyncResult?) {
        when (result) {
            SyncResult.Idle -> {
                eventChannel.send(
                    Event.AddedToFavorites(
                        Event.AddedToFavorites.Type.DOCUMENT,
                        listOfNotNull(
                            if (bookmarkResult is BookmarkSyncResult.DocumentSuccess) Event.AddedToFavorites.Section.BOOKMARKS else null,
                            Event.AddedToFavorites.Section.CONTROL
                        )
                    )
                )
            }

            is SyncResult.FragmentSuccess -> {
                eventChannel.send(
                    Event.AddedToFavorites(
                        Event.AddedToFavorites.Type.FRAGMENT,
                        listOfNotNull(
                            if (bookmarkResult is BookmarkSyncResult.BookmarkSuccess) Event.AddedToFavorites.Section.BOOKMARKS else null,
                            Event.AddedToFavorites.Section.CONTROL
                        )
                    )
                )
            }

            is SyncResult.Error -> {
                val reason = result.reason
                if (reason is SyncResult.ErrorReason.Unknown) {
                    recordException(reason.error)
                }
            }

            else -> Unit
        }
    }

    private suspend fun sendFolderSyncEvent(addResult: AddResult) {
        if (addResult is AddResult.AddedResult) {
            eventChannel.send(Event.AddedToFavorites(Event.AddedToFavorites.Type.DOCUMENT, Event.AddedToFavorites.Section.FOLDERS))
        }
    }

    /**
     * Returns silently without a loaded document; Forbidden maps to Dismissed, Cancelled to
     * Closed, and unknown reasons to Error with the cause.
     */
    private suspend fun addLocalBookmark(textUnit: TextUnit) {
        val docInfo = (docStateFlow.value as? DocState.DocStateHolder)?.docInfoDao ?: return

        when (val result = online.addBookmark(
            docBase(),
            docNumberOffline(),
            docInfo.title,
            docInfo.header,
            docInfo.dtil,
            docInfo.shortName,
            docInfo.edition,
            docInfo.status,
            textUnit
        )) {
            is OfflineResult.SuccessResult -> {
                eventChannel.send(
                    Event.AddedToFavorites(Event.AddedToFavorites.Type.FRAGMENT, Event.AddedToFavorites.Section.BOOKMARKS)
                )
            }

            is OfflineResult.ErrorResult -> when (val reason = result.reason) {
                OfflineResult.ErrorReason.Forbidden -> {
                    eventChannel.send(Event.Dismissed)
                }
                OfflineResult.ErrorReason.Cancelled -> {
                    eventChannel.send(Event.Closed)
                }
                is OfflineResult.ErrorReason.UnknownReason -> {
                    eventChannel.send(Event.Error(reason.throwable))
                }
            }
        }
    }

    private fun controlId() = state.get<String>("control_id")

    /**
     * Missing keys default to false here and in the other Boolean readers below.
     */
    private fun isDocMayBeMissing() = state.get<Boolean>("doc_may_be_missing") ?: false

    /**
     * Prefers the loaded document's number, then doc_num, then "0".
     */
    private fun docNumber(): String =
        docStateFlow.value.let {
            if (it is DocState.DocStateHolder) it.docInfoDao.docNumber else state.get<String>("doc_num") ?: "0"
        }

    private fun dst() = state.get<String>("dst")

    private fun epSearchCriteria() = state.get<SearchCriteria>("ep_search_criteria")

    private fun isFromQuickSearch() = state.get<Boolean>("from_quick_search") ?: false

    private fun from() = state.get<String>("from")

    private fun isFromTreeList() = state.get<Boolean>("from_tree_list") ?: false

    fun isOpenActualEdition() = state.get<Boolean>("open_actual_edition") ?: false

    /**
     * Records the control request's fields as custom keys before controlStart, so they are present
     * if the call fails.
     */
    private fun logControlInfo(docViewInfoForControl: DocViewInfoForControl) {
        setCustomKey("dnk_add_base", docViewInfoForControl.base)
        setCustomKey("dnk_add_docnumber", docViewInfoForControl.docnumber)
        setCustomKey("dnk_add_controlType", docViewInfoForControl.controlType.name)
        setCustomKey("dnk_add_forceReplace", docViewInfoForControl.forceReplace)
        setCustomKey("dnk_add_positionList", docViewInfoForControl.positionList.joinToString())
    }

    /**
     * The range starts and ends at paragraph 0, so only bookmarks at the document beginning are
     * queried.
     */
    private fun docBookmarksFlow() =
        online.bookmarksInRange(docBase(), docNumberOffline(), Position.Paragraph(0), Position.Paragraph(0))

    /**
     * The search panel's state, kept in step with the search input. A Query put here (the "search
     * the whole document" answer) becomes the search input and asks the document view to search.
     */
    val searchState = MutableStateFlow<SearchState>(SearchState.Content("", SearchState.Status.Initial))

    /**
     * CONFLATED keeps only the latest request if the collector has not taken the previous one yet.
     */
    private val searchRequestChannel = Channel<Boolean>(Channel.CONFLATED)

    /** Requests to run the document's search; true searches backwards. */
    val searchRequests: Flow<Boolean> = searchRequestChannel.receiveAsFlow()

    /** True while a search runs over the document. */
    val loadingState: StateFlow<Boolean> = searchInput.map { it.wholeDoc }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The text fills the view while no phrase search is open. */
    val fullscreenState: Flow<Boolean> = searchInput.map { !it.byPhrase }

    /**
     * Runs after the first init and after all properties above exist; a Query triggers
     * updateSearchText, whose searchInput change maps back to a Content state, replacing the
     * Query, and then a forward search (false) is requested.
     */
    init {
        searchInput.onEach { searchState.value = it.toSearchState() }.launchIn(viewModelScope)
        searchState.onEach {
            if (it is SearchState.Query) {
                updateSearchText(it.query)
                searchRequestChannel.send(false)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * A null entry-point name becomes "". None gives Initial for empty text, else Idle; Letters
     * gives Searching only with wholeDoc set, otherwise Idle.
     */
    private fun SearchInputState.toSearchState(): SearchState {
        val text = when (this) {
            is SearchInputState.EntryPoint -> name.orEmpty()
            is SearchInputState.Text -> this.text
        }
        val status = when (val kind = kind) {
            SearchInputState.Kind.None -> if (text.isEmpty()) SearchState.Status.Initial else SearchState.Status.Idle
            SearchInputState.Kind.Letters -> if (wholeDoc) SearchState.Status.Searching else SearchState.Status.Idle
            SearchInputState.Kind.Reset -> SearchState.Status.NotFound
            is SearchInputState.Kind.Found -> SearchState.Status.Found(kind.index, kind.count)
        }
        return SearchState.Content(text, status)
    }

    /** No network reaches the server (the loader's connectivity check). */
    fun isOffline(): Boolean = contentLoader.connectivity?.isConnected == false
}
