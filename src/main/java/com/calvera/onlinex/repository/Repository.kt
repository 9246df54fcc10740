/*
 * Gathers the app's api objects, use cases, hint factories and a RecentSearchStore behind one
 * Repository facade, so callers never hold an api object themselves. Most methods hand their
 * arguments to a single use case and add the api objects that use case needs, returning its result
 * unchanged. Construction runs the startup use case once, in init. The list flows are built lazily
 * from api state flows combined with the store's recent, all and suggestion streams, and each
 * "main items" flow is stacked on its list flow. Several flow and control methods receive
 * convertToAction as a function reference, so link strings inside their items become Action
 * objects.
 */
package com.calvera.onlinex.repository

import app.history.HistoryDocument
import app.history.HistoryView
import app.paragraph.DestinationMapper
import provider.SearchUseCaseFactory
import app.search.EditionList
import app.search.ControlListItem
import app.search.ReviewList
import app.search.StorageListItem
import app.search.FoldersTree
import com.calvera.app.daos.DocItemDao
import com.calvera.online.retrofit.model.PushServiceProviderId
import com.calvera.onlinex.api.ApiAccount
import com.calvera.onlinex.api.ApiAction
import com.calvera.onlinex.api.ApiBookmarksSync
import com.calvera.onlinex.api.ApiBookmarksUploadService
import com.calvera.onlinex.api.ApiCheckDocumentOffline
import com.calvera.onlinex.api.ApiControl
import com.calvera.onlinex.api.ApiFolders
import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.api.ApiLabelMap
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.ApiLogin
import com.calvera.onlinex.api.ApiLogout
import com.calvera.onlinex.api.ApiMigrate
import com.calvera.onlinex.api.ApiNearestLabelByPar
import com.calvera.onlinex.api.ApiPushServiceState
import com.calvera.onlinex.api.ApiPushServiceSubscribe
import com.calvera.onlinex.api.ApiPushServiceUnsubscribe
import com.calvera.onlinex.api.ApiRefine
import com.calvera.onlinex.api.ApiSearch
import com.calvera.onlinex.api.ApiSearchPlus
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.ApiSyntax
import com.calvera.onlinex.api.ApiTreeList
import com.calvera.onlinex.api.ContentClearer
import com.calvera.onlinex.api.ContentLoaderHolder
import com.calvera.onlinex.api.ContentRefresher
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.api.StateFlowApiCodexList
import com.calvera.onlinex.api.StateFlowApiInfoList
import com.calvera.onlinex.api.StateFlowApiReviewList
import com.calvera.onlinex.internal.toAction
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import com.calvera.onlinex.model.DocViewInfoForControl
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.model.TextUnit
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.onlinex.usecase.BookmarkPositionUpdater
import com.calvera.onlinex.usecase.BookmarksRemover
import com.calvera.onlinex.usecase.BookmarksSyncUseCase
import com.calvera.onlinex.usecase.HintsFactory
import com.calvera.onlinex.usecase.HintsFactoryRefine
import com.calvera.onlinex.usecase.HintsFactorySearchPlus
import com.calvera.onlinex.usecase.HintsFactoryTextF7
import com.calvera.onlinex.usecase.UseCaseAckControlChanges
import com.calvera.onlinex.usecase.UseCaseBookmarkAdd
import com.calvera.onlinex.usecase.UseCaseBookmarkList
import com.calvera.onlinex.usecase.UseCaseBookmarkRename
import com.calvera.onlinex.usecase.UseCaseBookmarkTreeList
import com.calvera.onlinex.usecase.UseCaseBookmarksAddFolder
import com.calvera.onlinex.usecase.UseCaseBookmarksRenameFolder
import com.calvera.onlinex.usecase.UseCaseBookmarksSyncAddBookmark
import com.calvera.onlinex.usecase.UseCaseBookmarksSyncDeleteObjects
import com.calvera.onlinex.usecase.UseCaseBookmarksUpdateBookmark
import com.calvera.onlinex.usecase.UseCaseControlChanges
import com.calvera.onlinex.usecase.UseCaseControlSee
import com.calvera.onlinex.usecase.UseCaseControlStart
import com.calvera.onlinex.usecase.UseCaseControlStop
import com.calvera.onlinex.usecase.UseCaseDocDownload
import com.calvera.onlinex.usecase.UseCaseFlowBookmarksSyncForDoc
import com.calvera.onlinex.usecase.UseCaseFlowBookmarksSyncTree
import com.calvera.onlinex.usecase.UseCaseFlowCodexList
import com.calvera.onlinex.usecase.UseCaseFlowControlChanges
import com.calvera.onlinex.usecase.UseCaseFlowControlList
import com.calvera.onlinex.usecase.UseCaseFlowControlListItemsForDoc
import com.calvera.onlinex.usecase.UseCaseFlowControlUnseen
import com.calvera.onlinex.usecase.UseCaseFlowDocDownloadInfo
import com.calvera.onlinex.usecase.UseCaseFlowDocViewMarginSymbols
import com.calvera.onlinex.usecase.UseCaseFlowFolderItem
import com.calvera.onlinex.usecase.UseCaseFlowFoldersInGroupList
import com.calvera.onlinex.usecase.UseCaseFlowFoldersTreeList
import com.calvera.onlinex.usecase.UseCaseFlowInfoList
import com.calvera.onlinex.usecase.UseCaseFlowMainCodexListItems
import com.calvera.onlinex.usecase.UseCaseFlowMainInfoListItems
import com.calvera.onlinex.usecase.UseCaseFlowMainReviewListItems
import com.calvera.onlinex.usecase.UseCaseFlowReviewList
import com.calvera.onlinex.usecase.UseCaseFlowStorageList
import com.calvera.onlinex.usecase.UseCaseFoldersAddDocument
import com.calvera.onlinex.usecase.UseCaseFoldersAddFolder
import com.calvera.onlinex.usecase.UseCaseFoldersAddGroup
import com.calvera.onlinex.usecase.UseCaseFoldersDelete
import com.calvera.onlinex.usecase.UseCaseFoldersUpdate
import com.calvera.onlinex.usecase.UseCaseHistoryTreeList
import com.calvera.onlinex.usecase.UseCaseHistoryViewAdd
import com.calvera.onlinex.usecase.UseCaseListcutsSearch
import com.calvera.onlinex.usecase.UseCaseListcutsSyntaxSearchPlusSaveHint
import com.calvera.onlinex.usecase.UseCaseLogin
import com.calvera.onlinex.usecase.UseCaseLogout
import com.calvera.onlinex.usecase.UseCaseMergeHints
import com.calvera.onlinex.usecase.UseCaseMigrate
import com.calvera.onlinex.usecase.UseCaseRefineSyntaxSaveHint
import com.calvera.onlinex.usecase.UseCaseStartup
import com.calvera.onlinex.usecase.UseCaseStorageListItemDelete
import com.calvera.onlinex.usecase.UseCaseTreeListSaveHint
import java.time.OffsetDateTime

/**
 * The constructor is internal, so only code in the same module can build a Repository. Parameters
 * without val (useCaseStartup and the six codex, info and review flow use cases) are not
 * properties. They can only be reached from init and from the lazy initializers below, which
 * capture them. The other parameters are private properties shared by the methods:
 * apiSyncFavorites, apiListcuts, apiControl, apiFolders and apiBookmarksSync are each passed to
 * several use cases.
 */
class Repository internal constructor(
    private val stateFlowApiCodexList: StateFlowApiCodexList,
    private val stateFlowApiReviewList: StateFlowApiReviewList,
    private val stateFlowApiInfoList: StateFlowApiInfoList,
    private val apiServerStatus: ContentLoaderHolder,
    private val apiHints: ApiHints,
    private val apiMigrate: ApiMigrate,
    private val apiListcuts: ApiListcuts,
    private val apiClearHistoryHints: ContentClearer,
    private val apiClearHistory: ContentRefresher,
    private val apiSyntax: ApiSyntax,
    private val apiSearchPlus: ApiSearchPlus,
    private val apiSearch: ApiSearch,
    private val apiTreeList: ApiTreeList,
    private val apiRefine: ApiRefine,
    private val apiAction: ApiAction,
    private val apiNearestLabelByPar: ApiNearestLabelByPar,
    private val apiCheckDocumentOffline: ApiCheckDocumentOffline,
    private val apiAccount: ApiAccount,
    private val apiLogin: ApiLogin,
    private val apiLogout: ApiLogout,
    private val apiPushServiceState: ApiPushServiceState,
    private val apiPushServiceSubscribe: ApiPushServiceSubscribe,
    private val apiPushServiceUnsubscribe: ApiPushServiceUnsubscribe,
    private val apiControl: ApiControl,
    private val apiLabelMap: ApiLabelMap,
    private val apiFolders: ApiFolders,
    private val apiBookmarksSync: ApiBookmarksSync,
    private val apiSyncFavorites: ApiSyncFavorites,
    private val apiBookmarksUploadService: ApiBookmarksUploadService,
    useCaseStartup: UseCaseStartup,
    useCaseFlowCodexList: UseCaseFlowCodexList,
    useCaseFlowInfoList: UseCaseFlowInfoList,
    useCaseFlowReviewList: UseCaseFlowReviewList,
    useCaseFlowMainCodexListItems: UseCaseFlowMainCodexListItems,
    useCaseFlowMainInfoListItems: UseCaseFlowMainInfoListItems,
    useCaseFlowMainReviewListItems: UseCaseFlowMainReviewListItems,
    private val useCaseMergeHints: UseCaseMergeHints,
    private val useCaseHistoryTreeList: UseCaseHistoryTreeList,
    private val useCaseListcutsSyntaxSearchPlusSaveHint: UseCaseListcutsSyntaxSearchPlusSaveHint,
    private val useCaseListcutsSearch: UseCaseListcutsSearch,
    private val useCaseFlowStorageList: UseCaseFlowStorageList,
    private val useCaseTreeListSaveHint: UseCaseTreeListSaveHint,
    private val useCaseRefineSyntaxSaveHint: UseCaseRefineSyntaxSaveHint,
    private val useCaseBookmarkTreeList: UseCaseBookmarkTreeList,
    private val useCaseBookmarkList: UseCaseBookmarkList,
    private val useCaseBookmarkDelete: BookmarksRemover,
    private val useCaseBookmarkRename: UseCaseBookmarkRename,
    private val useCaseBookmarkAdd: UseCaseBookmarkAdd,
    private val useCaseBookmarkReorder: BookmarkPositionUpdater,
    private val useCaseHistoryViewAdd: UseCaseHistoryViewAdd,
    private val useCaseLogin: UseCaseLogin,
    private val useCaseLogout: UseCaseLogout,
    private val useCaseFlowControlList: UseCaseFlowControlList,
    private val useCaseControlStart: UseCaseControlStart,
    private val useCaseControlStop: UseCaseControlStop,
    private val useCaseControlSee: UseCaseControlSee,
    private val useCaseControlChanges: UseCaseControlChanges,
    private val useCaseFlowControlListItemsForDoc: UseCaseFlowControlListItemsForDoc,
    private val useCaseFlowControlUnseen: UseCaseFlowControlUnseen,
    private val useCaseFlowControlChanges: UseCaseFlowControlChanges,
    private val useCaseAckControlChanges: UseCaseAckControlChanges,
    private val useCaseFlowDocViewMarginSymbols: UseCaseFlowDocViewMarginSymbols,
    private val useCaseDocDownload: UseCaseDocDownload,
    private val useCaseStorageListItemDelete: UseCaseStorageListItemDelete,
    private val useCaseFlowDocDownloadInfo: UseCaseFlowDocDownloadInfo,
    private val useCaseFlowFoldersList: BookmarksSyncUseCase,
    private val useCaseFlowFoldersTreeList: UseCaseFlowFoldersTreeList,
    private val useCaseFlowFoldersInGroupList: UseCaseFlowFoldersInGroupList,
    private val useCaseFlowFolderItem: UseCaseFlowFolderItem,
    private val useCaseFoldersAddFolder: UseCaseFoldersAddFolder,
    private val useCaseFoldersAddGroup: UseCaseFoldersAddGroup,
    private val useCaseFoldersAddDocument: UseCaseFoldersAddDocument,
    private val useCaseFoldersUpdate: UseCaseFoldersUpdate,
    private val useCaseFoldersDelete: UseCaseFoldersDelete,
    private val useCaseFlowBookmarksSyncForDoc: UseCaseFlowBookmarksSyncForDoc,
    private val useCaseFlowBookmarksSyncTree: UseCaseFlowBookmarksSyncTree,
    private val useCaseBookmarksAddFolder: UseCaseBookmarksAddFolder,
    private val useCaseBookmarksRenameFolder: UseCaseBookmarksRenameFolder,
    private val useCaseBookmarksUpdateBookmark: UseCaseBookmarksUpdateBookmark,
    private val useCaseBookmarksSyncAddBookmark: UseCaseBookmarksSyncAddBookmark,
    private val useCaseBookmarksSyncDeleteObjects: UseCaseBookmarksSyncDeleteObjects,
    private val useCaseMigrate: UseCaseMigrate,
    private val configurator: RecentSearchStore,
    private val hintsFactorySearchPlus: HintsFactorySearchPlus,
    private val hintsFactoryTextF7: HintsFactoryTextF7,
    private val hintsFactoryRefine: HintsFactoryRefine,
    private val hintsFactoriesSearchCard: Map<SearchCardField, SearchUseCaseFactory<HintsFactory>>
) {

    // The startup use case runs exactly once per Repository, while it is being constructed and
    // before any member can be called. Because init cannot suspend, this call is a plain,
    // non-suspending invoke.
    init {
        useCaseStartup()
    }

    suspend fun setServer(server: String) {
        // The server string is handed to configurator.setServerUrl; nothing else in this class
        // records it.
        configurator.setServerUrl(server)
    }

    // Like deleteFolders and updateFolder, it adds the shared apiFolders object as the last
    // argument, and the return type is whatever the use case returns.
    suspend fun addFolderDocument(base: String, docNum: String, position: Int) =
        useCaseFoldersAddDocument.addDocument(base, docNum, position, apiFolders)

    suspend fun deleteFolders(folderIds: List<String>, group: FoldersTree) =
        useCaseFoldersDelete.deleteFolders(folderIds, group, apiFolders)

    suspend fun updateFolder(folderId: String, name: String) =
        useCaseFoldersUpdate.updateFolder(folderId, name, apiFolders)

    // Only the items are forwarded, with no api object, so any storage access happens inside the
    // use case.
    suspend fun deleteStorageListItems(items: List<StorageListItem>) =
        useCaseStorageListItemDelete(items)

    // The call is positional and passes listTypeInfo before edition, an order that differs from
    // this method's own parameters. Any change to downloadDocument's parameter order must be
    // mirrored here.
    suspend fun downloadDoc(
        base: String,
        docNum: String,
        edition: String,
        listTypeInfo: DocItemDao.DocTypeInList,
        bws: String,
        doNotCheckServer: Boolean
    ) =
        useCaseDocDownload.downloadDocument(
            base, docNum, listTypeInfo, edition, bws, doNotCheckServer
        )

    // getTextF7Hints, getSearchPlusHints and getRefineHints all run the same mergeHints and differ
    // only in the factory they pass. Example: the same text "tax" gives three different hint
    // results depending on which of the three methods is called.
    suspend fun getTextF7Hints(text: String) = run {
        useCaseMergeHints.mergeHints(hintsFactoryTextF7, text)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun getSearchPlusHints(text: String) = run {
        useCaseMergeHints.mergeHints(hintsFactorySearchPlus, text)
    }

    // by lazy builds the flow on first read and then keeps it, so every reader shares one flow
    // instance. The default lazy mode is synchronized, so two threads reading it at the same time
    // still build it only once. The flow combines the api codex list with the store's recent
    // entries.
    val stateFlowCodexList by lazy {
        useCaseFlowCodexList(
            stateFlowApiCodexList.flow,
            configurator.observeRecent()
        )
    }

    // Reading this property also forces stateFlowCodexList, because that flow is its input.
    // Suggestions from the store are layered on top of it.
    val stateFlowMainCodexListItems by lazy {
        useCaseFlowMainCodexListItems(
            stateFlowCodexList,
            configurator.observeSuggestions()
        )
    }

    // Unlike the codex list, the review list takes three inputs: the api review list, the store's
    // full stream and its recent stream.
    val stateFlowReviewList by lazy {
        useCaseFlowReviewList.observeReviewList(
            stateFlowApiReviewList.getReviewList(),
            configurator.observeAll(),
            configurator.observeRecent()
        )
    }

    // Depends on stateFlowReviewList in the same way that stateFlowMainCodexListItems depends on
    // the codex list.
    val stateFlowMainReviewListItems by lazy {
        useCaseFlowMainReviewListItems(
            stateFlowReviewList,
            configurator.observeSuggestions()
        )
    }

    // Built from the same three kinds of input as stateFlowReviewList, but reads the api flow
    // through getFlow rather than a flow property.
    val stateFlowInfoList by lazy {
        useCaseFlowInfoList(
            stateFlowApiInfoList.getFlow(),
            configurator.observeAll(),
            configurator.observeRecent()
        )
    }

    // First access also initializes stateFlowInfoList.
    val stateFlowMainInfoListItems by lazy {
        useCaseFlowMainInfoListItems(
            stateFlowInfoList,
            configurator.observeSuggestions()
        )
    }

    // Unlike the lazy properties, each call asks the use case again. Callers that need one shared
    // stream should keep the returned value rather than call this repeatedly.
    fun controlUnseenFlow() =
        useCaseFlowControlUnseen.observeUnseen(apiSyncFavorites)

    fun controlChangesFlow() =
        useCaseFlowControlChanges(apiSyncFavorites)

    // A function reference is passed, so the use case turns each item's link into its action.
    fun flowControlListItemsForDoc(
        base: String,
        docNum: String
    ) = useCaseFlowControlListItemsForDoc.listItemsFlow(
        this::convertToAction,
        base,
        docNum,
        apiSyncFavorites,
    )

    // Margin symbols for one document are derived from both the label map and the synced
    // favorites. The base and docNum strings are passed through to the use case unchanged.
    fun docViewMarginSymbolsFlow(
        base: String,
        docNum: String
    ) =
        useCaseFlowDocViewMarginSymbols(
            apiLabelMap,
            apiSyncFavorites,
            base,
            docNum,
        )

    // doNotCheckServer is forwarded unchanged, and the result comes from the use case's
    // observeDownloadInfo.
    fun docDownloadInfoFlow(
        base: String,
        docNum: String,
        doNotCheckServer: Boolean
    ) =
        useCaseFlowDocDownloadInfo.observeDownloadInfo(base, docNum, doNotCheckServer)

    // storageListFlow, historyTreeFlow and bookmarkTreeFlow all read from the same apiListcuts
    // object.
    fun storageListFlow() =
        useCaseFlowStorageList.observeStorageList(apiListcuts)

    fun historyTreeFlow() =
        useCaseHistoryTreeList.historyTreeFlow(apiListcuts)

    // The whole folder tree comes from apiSyncFavorites. There is no group filter here, unlike
    // flowFoldersInGroupList.
    fun foldersTreeFlow() =
        useCaseFlowFoldersTreeList(apiSyncFavorites)

    // The use case turns each folder item's link into its action through convertToAction. A null
    // groupId is passed through unchanged.
    fun flowFoldersInGroupList(groupId: String?) =
        useCaseFlowFoldersInGroupList(
            this::convertToAction,
            groupId,
            apiSyncFavorites
        )

    // A single folder item is observed by id, and its link is converted through convertToAction
    // like the group list.
    fun flowFolderItem(id: String) =
        useCaseFlowFolderItem(
            this::convertToAction,
            id,
            apiSyncFavorites
        )

    fun bookmarkTreeFlow() =
        useCaseBookmarkTreeList.observeTree(apiListcuts)

    // The control list needs both apiListcuts and apiSyncFavorites, and its items' links are
    // turned into actions through convertToAction.
    fun flowControlList() = useCaseFlowControlList.invoke(
        this::convertToAction,
        apiListcuts,
        apiSyncFavorites
    )

    // docNum is an Int here, while most other methods take it as a String. run only returns the
    // use case's result.
    fun bookmarksSyncForDocFlow(
        base: String,
        docNum: Int
    ) = run {
        useCaseFlowBookmarksSyncForDoc(base, docNum)
    }

    // The four favoritesSync methods each return one flow property of apiSyncFavorites: Updates
    // gives the combined flow, State the bookmarks flow, Events the control flow and Errors the
    // folders flow.
    fun favoritesSyncUpdates() = run {
        apiSyncFavorites.combinedActualDateTimeFlow
    }

    fun favoritesSyncState() = run {
        apiSyncFavorites.bookmarksActualDateTimeFlow
    }

    fun favoritesSyncEvents() = apiSyncFavorites.controlActualDateTimeFlow

    fun favoritesSyncErrors() = run {
        apiSyncFavorites.foldersActualDateTimeFlow
    }

    // The given time is handed to apiSyncFavorites as its expiry date-time. This method adds no
    // other step.
    suspend fun syncFavorites(time: OffsetDateTime) =
        apiSyncFavorites.setExpireDateTime(time)

    // controlStop and controlSee take the same list of ControlListItem and use the same apiControl
    // object.
    suspend fun controlStop(docIds: List<ControlListItem>) =
        useCaseControlStop.stop(apiControl, docIds)

    // pushServiceState, pushServiceSubscribe and pushServiceUnsubscribe each go straight to their
    // own api object without a use case.
    suspend fun pushServiceState(
        userId: String,
        providerId: PushServiceProviderId
    ) = run {
        apiPushServiceState.fetchPushSubscription(userId, providerId)
    }

    suspend fun pushServiceUnsubscribe(
        providerUuid: String,
        version: PushServiceProviderId
    ) = run {
        apiPushServiceUnsubscribe.get(providerUuid, version)
    }

    suspend fun pushServiceSubscribe(
        providerUuid: String,
        version: PushServiceProviderId
    ) = run {
        apiPushServiceSubscribe.get(providerUuid, version)
    }

    // The string is parsed by the toAction extension with the action, tree-list and search apis.
    // Because this function suspends, every this::convertToAction reference passed to a use case
    // is a suspend function reference. Five members pass it: four flow methods and controlChanges.
    suspend fun convertToAction(action: String) = run {
        action.toAction(
            apiAction,
            apiTreeList,
            apiSearch
        )
    }

    // actionEd is forwarded to apiAction.get as given.
    suspend fun performAction(
        action: Action,
        sourceInfo: DestinationMapper.SourceInfo,
        targetEd: EditionList,
        actionEd: Result<TextUnit>
    ) = run {
        // Goes straight to apiAction with no use case in between, so any result or failure of get
        // reaches the caller unchanged.
        apiAction.get(
            action,
            sourceInfo,
            targetEd,
            actionEd
        )
    }

    suspend fun getRefine(
        searchText: String,
        docAlias: String,
        edition: String,
        moduleType: String?,
        isDocModifySrv: Boolean,
    ) = run {
        // Named arguments bind the five inputs and the three api objects to the use case's
        // parameters, so reordering its parameters does not shift values. moduleType may be null
        // and is passed as qid as it is.
        useCaseRefineSyntaxSaveHint(
            refine = apiRefine,
            hints = apiHints,
            syntax = apiSyntax,
            refineCookie = searchText,
            query = docAlias,
            dpName = edition,
            qid = moduleType,
            useSyntax = isDocModifySrv
        )
    }

    // The same merge as the text and search-plus hints, but fed by hintsFactoryRefine.
    suspend fun getRefineHints(text: String) = useCaseMergeHints.mergeHints(
        hintsFactoryRefine,
        text
    )

    // The query and the hints api go together to the use case, so the tree-list request and the
    // hint saving happen in one call.
    suspend fun getTreeList(treeListQuery: TreeListQuery) = run {
        useCaseTreeListSaveHint(
            apiTreeList,
            apiHints,
            treeListQuery
        )
    }

    @Suppress("unused")
    suspend fun getSearchCardFieldHints(
        searchCardField: SearchCardField,
        value: String
    ) = run {
        // The map supplies a use-case factory per field, and get() produces the HintsFactory. A
        // field with no entry in the map makes error throw an IllegalStateException naming that
        // field.
        val useCase = hintsFactoriesSearchCard[searchCardField]?.get()
            ?: error("No HintFactory for $searchCardField")
        useCaseMergeHints.mergeHints(useCase, value)
    }

    @Suppress("unused")
    suspend fun getSearchCardFieldSyntax(
        searchCardField: SearchCardField,
        value: String
    ) = run {
        // Only NAME and TEXT pass. Any other field makes require throw an IllegalArgumentException
        // before any request is made.
        require(searchCardField in listOf(SearchCardField.NAME, SearchCardField.TEXT)) {
            "getSearchCardFieldSyntax is not supported for searchCardField = $searchCardField"
        }
        // The lambda builds the Action that goes with the syntax result, and captures both value
        // and searchCardField.
        apiSyntax.fetchSyntax(value) {
            // The action built for the syntax result carries the same value as typed, as user
            // input, to be searched without correcting it again.
            Action.SetSearchCardFieldValue(
                Action.SetSearchCardFieldValue.Value.Text(value, fixSyntax = false),
                searchCardField
            )
        }
    }

    @Suppress("unused")
    suspend fun getSearchPlus(
        text: String,
        isMobile: Boolean,
        maxResults: Int?,
    ) = run {
        // The four api objects come first, then isMobile, text and maxResults. A null maxResults
        // is forwarded as null.
        useCaseListcutsSyntaxSearchPlusSaveHint(
            apiSearchPlus,
            apiSyntax,
            apiListcuts,
            apiHints,
            isMobile,
            text,
            maxResults
        )
    }

    @Suppress("unused")
    internal suspend fun getSearch(
        query: String,
        accessType: IntRange,
        namebase: String,
        filter: String
    ) = run {
        // The positional call passes namebase before accessType, which differs from this method's
        // parameter order. accessType is an IntRange and is forwarded whole.
        useCaseListcutsSearch.searchListcuts(
            apiSearch,
            apiListcuts,
            query,
            namebase,
            accessType,
            filter
        )
    }

    suspend fun controlSee(
        docIds: List<ControlListItem>
    ) =
        useCaseControlSee.invoke(apiControl, docIds)

    // Declared with a block body, so the caller gets Unit and the use case's return value is
    // dropped.
    suspend fun acknowledgeControlChanges() {
        useCaseAckControlChanges.invoke(apiSyncFavorites)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun account() = run {
        apiAccount.get()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun logout(user: String, oldFeatures: Set<String>) = run {
        // Logout uses both apiLogout and apiSyncFavorites, so the synced favorites state is
        // available to the use case while the user is logged out.
        useCaseLogout.logout(apiLogout, apiSyncFavorites, user, oldFeatures)
    }

    // cookie defaults to user and authorizationReserv defaults to oldFeatures. Example: login("a",
    // "u", setOf("x")) sends cookie "u" and authorizationReserv {"x"}.
    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun login(
        authorization: String,
        user: String,
        oldFeatures: Set<String>,
        cookie: String = user,
        authorizationReserv: Set<String> = oldFeatures,
    ) = run {
        useCaseLogin.login(
            apiLogin,
            authorization,
            user,
            oldFeatures,
            cookie,
            authorizationReserv,
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun deleteBookmark(
        bookmark: BookmarkItem,
    ) = run {
        // A single BookmarkItem goes through removeBookmarks, and a folder through removeBookmark,
        // with the item named explicitly.
        useCaseBookmarkDelete.removeBookmarks(item = bookmark)
    }

    // A BookmarkDocItem goes to removeBookmark, while deleteBookmark sends a BookmarkItem to
    // removeBookmarks. The Kotlin type of the argument decides which one runs.
    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun deleteBookmarkFolder(
        bookmarkFolder: BookmarkDocItem,
    ) = run {
        useCaseBookmarkDelete.removeBookmark(item = bookmarkFolder)
    }

    // There are two rename overloads, and Kotlin picks one at compile time from the argument's
    // static type. A BookmarkItem reaches renameBookmark.
    @Suppress("unused")
    suspend fun rename(
        bookmark: BookmarkItem,
        name: String
    ) = run {
        useCaseBookmarkRename.renameBookmark(bookmark, name)
    }

    // A BookmarkDocItem reaches renameDocument.
    @Suppress("unused")
    suspend fun rename(
        bookmarkFolder: BookmarkDocItem,
        name: String
    ) = run {
        useCaseBookmarkRename.renameDocument(bookmarkFolder, name)
    }

    // Returns Unit, so the caller does not see the updater's result. Both positions are passed in
    // as given.
    @Suppress("unused")
    suspend fun reorderBookmarks(
        bookmark: BookmarkDocItem,
        fromPosition: Int,
        toPosition: Int
    ) {
        useCaseBookmarkReorder.updatePosition(bookmark, fromPosition, toPosition)
    }

    // Not suspending: it only returns the range flow, and the work happens when that flow is
    // collected.
    @Suppress("unused")
    fun bookmarksInRange(
        base: String,
        docNum: String,
        first: Position,
        last: Position
    ) = run {
        useCaseBookmarkList.observeRange(base, docNum, first, last)
    }

    @Suppress("unused")
    suspend fun addBookmark(
        base: String,
        docNum: String,
        paragraphName: String,
        paragraphDescriptionText: String,
        docType: DocItemDao.DocTypeInList,
        docTitle: String,
        paragraphDescriptionHtml: String,
        edition: String,
        textUnit: TextUnit
    ) = run {
        // Besides the caller's values, it forwards apiNearestLabelByPar and
        // apiCheckDocumentOffline, the same two api objects that addSyncBookmark passes.
        useCaseBookmarkAdd.addBookmark(
            par = apiNearestLabelByPar,
            offline = apiCheckDocumentOffline,
            base = base,
            edition = docNum,
            rubr = paragraphName,
            dtil = paragraphDescriptionText,
            docNum = docTitle,
            edBeginning = paragraphDescriptionHtml,
            originalDocName = edition,
            docType = docType,
            j = textUnit
        )
    }

    // Not suspending: it calls refresh on the ContentRefresher held as apiClearHistory, and
    // returns nothing.
    fun clearHistory() {
        apiClearHistory.refresh()
    }

    // Calls clearCache on the ContentClearer held as apiClearHistoryHints. It is separate from
    // clearHistory, so callers choose which one to run.
    fun clearHistoryHints() {
        apiClearHistoryHints.clearCache()
    }

    // Only the document and the view are passed, with no api object, and any result is dropped.
    suspend fun addHistoryView(
        historyDoc: HistoryDocument,
        historyView: HistoryView
    ) {
        useCaseHistoryViewAdd.addHistoryEntry(
            historyDoc,
            historyView
        )
    }

    // The use case takes name before parentId, the reverse of this method's parameters. A null
    // parentId is forwarded unchanged.
    @Suppress("unused")
    suspend fun addFolder(parentId: String?, name: String) =
        useCaseFoldersAddFolder.invoke(name, parentId, apiFolders)

    // Same name-then-parentId order as addFolder, followed by the group and apiFolders.
    @Suppress("unused")
    suspend fun addFolderGroup(
        parentId: String?,
        name: String,
        group: FoldersTree
    ) =
        useCaseFoldersAddGroup.invoke(name, parentId, group, apiFolders)

    // dids is passed as a single String together with convertToAction, so the changes that come
    // back can carry their actions.
    @Suppress("unused")
    suspend fun controlChanges(dids: String) = useCaseControlChanges.invoke(
        apiControl,
        this::convertToAction,
        dids
    )

    // The DocViewInfoForControl goes with apiControl to the start use case.
    @Suppress("unused")
    suspend fun controlStart(docViewInfo: DocViewInfoForControl) =
        useCaseControlStart.invoke(apiControl, docViewInfo)

    // Runs the migrate use case with apiMigrate and returns its result.
    suspend fun migrate() = run {
        useCaseMigrate(apiMigrate)
    }

    // The whole set is handed to configurator.setCacheCustoms. Block body, so it returns Unit.
    suspend fun applyConfig(configSet: Set<String>) {
        configurator.setCacheCustoms(configSet)
    }

    // Not suspending. It returns the sync tree flow for the given id, read through apiListcuts.
    @Suppress("unused")
    fun bookmarksSyncTreeFlow(id: String) = run {
        useCaseFlowBookmarksSyncTree(id, apiListcuts)
    }

    // A null parentId is forwarded to the use case unchanged.
    @Suppress("unused")
    suspend fun addBookmarkFolder(
        name: String,
        parentId: String?
    ) = run {
        useCaseBookmarksAddFolder.invoke(name, parentId, apiBookmarksSync)
    }

    // Forwards id and name together with apiBookmarksSync.
    @Suppress("unused")
    suspend fun bookmarksRenameFolder(
        id: String,
        name: String
    ) = run {
        useCaseBookmarksRenameFolder(id, name, apiBookmarksSync)
    }

    // Named arguments fix where each value lands in the use case, whatever order its parameters
    // have.
    @Suppress("unused")
    suspend fun bookmarksUpdateBookmark(
        id: String,
        name: String,
        hasContent: Boolean,
        folderId: String
    ) = run {
        useCaseBookmarksUpdateBookmark(
            id = id,
            title = name,
            useTitle = hasContent,
            comment = folderId,
            sync = apiBookmarksSync
        )
    }

    @Suppress("unused")
    suspend fun addSyncBookmark(
        base: String,
        fromDate: OffsetDateTime,
        docNum: String,
        index: Int,
        docType: DocItemDao.DocTypeInList,
        clientId: String,
        docTitle: String,
        path: String,
        itemId: Int?,
        icon: String?,
        textUnit: TextUnit,
        onlyPath: Boolean
    ) = run {
        // This positional call has fifteen arguments, several sharing the type String or
        // OffsetDateTime. Its order must match invoke's parameters exactly. The three api
        // objects come last.
        useCaseBookmarksSyncAddBookmark(
            base,
            fromDate,
            docNum,
            index,
            docType,
            clientId,
            docTitle,
            path,
            itemId,
            icon,
            textUnit,
            onlyPath,
            apiBookmarksSync,
            apiNearestLabelByPar,
            apiCheckDocumentOffline
        )
    }

    @Suppress("unused")
    suspend fun bookmarksDeleteObjects(
        ids: List<String>,
        parentId: String,
        rebornFakeRoot: Boolean
    ) = run {
        // ids, parentId and rebornFakeRoot are forwarded unchanged, so an empty ids list still
        // reaches the use case.
        useCaseBookmarksSyncDeleteObjects(
            ids,
            parentId,
            rebornFakeRoot,
            apiBookmarksSync
        )
    }

}
