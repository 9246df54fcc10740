package com.calvera.onlinex

import android.os.Looper
import androidx.work.WorkManager
import app.history.HistoryDao
import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import app.search.InfoList
import app.search.ItemList
import app.search.ReviewList
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.app.storage.history.HistoryDatabase
import com.calvera.onlinex.api.*
import com.calvera.onlinex.internal.ConfiguratorImpl
import com.calvera.onlinex.internal.HtmlDocumentParser
import com.calvera.onlinex.internal.SeeAlsoItemParser
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.repository.*
import com.calvera.onlinex.service.SyncFavoritesService
import com.calvera.onlinex.service.TestNetwork
import com.calvera.onlinex.service.UpdateService
import com.calvera.onlinex.usecase.*
import dagger.Lazy
import java.io.Closeable
import java.util.Optional
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import onlineserver.OnlineServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The online server's replacement as the app reaches it: the loader on the app's context, pointed
 * at the server as the session key, or through the server setting (ConfiguratorImpl) with
 * [throughSetting].
 */
class OnlineStub(throughSetting: Boolean = false) : Closeable {
    val context = RuntimeEnvironment.getApplication()
    val server = OnlineServer()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val loader: DocumentLoader = DocumentLoader.getInstance()
    private val bookmarksDatabase = lazy {
        context.deleteDatabase("bookmarks.db")
        BookmarksDatabase.create(context)
    }

    /** A fresh bookmarks.db, closed with the stub. */
    val bookmarks: BookmarksDatabase by bookmarksDatabase
    internal val configurator by lazy {
        ConfiguratorImpl(
            context, scope, FilterDefaults(setOf()), FavoriteIds(setOf()), CodeSummaries(listOf()),
            null, emptyFlow(), emptyFlow(), emptyFlow()
        )
    }

    init {
        loader.setContext(context)
        DocumentApi.putCache(emptySet<String>())
        if (throughSetting) {
            runBlocking {
                withTimeout(10_000) {
                    configurator.setServerUrl(server.url)
                    configurator.observeCount().first { it == server.url }
                }
            }
        } else {
            DocumentApi.setSessionKey(server.url)
        }
    }

    /** Runs [block] while the main looper runs (see [awaitOnMain]). */
    fun <T> call(block: suspend () -> T): T = scope.async { block() }.awaitOnMain()

    /**
     * Repository as AppComponent builds it (its case 15, in its order), over [dao], [history] and
     * the WorkManager that its update and sync services queue their work in.
     */
    internal fun repository(
        dao: BookmarksDao,
        workManager: Lazy<WorkManager> = Lazy { error("no work is queued here") },
        history: HistoryDao = HistoryDatabase.createDatabase(context).historyDao,
    ): Repository {
        val update = UpdateService(workManager, dao, configurator, scope, context)
        val sync = SyncFavoritesService(context, workManager, scope)
        val storage = AbstractDocStorage.getInstance()
        val parser = HtmlDocumentParser()
        val hints = ApiHints(loader)
        val dicts = ApiDictList(loader)
        val searchCardHints = mapOf<SearchCardField, Provider<HintsFactory>>(
            SearchCardField.NAME to Provider { HintsFactorySearchCardFieldName(hints) },
            SearchCardField.TEXT to Provider { HintsFactorySearchCardFieldText(hints) },
            SearchCardField.CATEGORY to Provider { HintsFactorySearchCardFieldCategory(dicts) },
            SearchCardField.NUMBER to Provider { HintsFactorySearchCardFieldNumber(dicts) },
            SearchCardField.AUTHORITY to Provider { HintsFactorySearchCardFieldAuthority(dicts) },
        )
        val version = object : DocumentLoader.ProgressSource {
            override fun setProgress(index: Int) {}
            override fun getProgress() = 0
        }
        return Repository(
            StateFlowApiCodexList(storage, ItemList(listOf()), scope), StateFlowApiReviewList(storage, ReviewList(listOf()), scope),
            StateFlowApiInfoList(storage, InfoList(listOf()), scope), ContentLoaderHolder(loader), hints,
            ApiMigrate(loader, version, Optional.empty()), ApiListcuts(loader), ContentClearer(loader), ContentRefresher(loader),
            ApiSyntax(loader), ApiSearchPlus(loader, parser, SeeAlsoItemParser()), ApiSearch(loader, parser), ApiTreeList(loader),
            ApiRefine(loader), ApiAction(loader, storage), ApiNearestLabelByPar(loader), ApiCheckDocumentOffline(loader),
            ApiAccount(loader), ApiLogin(loader), ApiLogout(loader), ApiPushServiceState(loader), ApiPushServiceSubscribe(loader),
            ApiPushServiceUnsubscribe(loader), ApiControl(loader), ApiLabelMap(storage), ApiFolders(loader), ApiBookmarksSync(loader),
            ApiSyncFavorites(context), ApiBookmarksUploadService(context),
            UseCaseStartup(context, scope) { update }, UseCaseFlowCodexList(scope), UseCaseFlowInfoList(scope),
            UseCaseFlowReviewList(scope), UseCaseFlowMainCodexListItems(scope), UseCaseFlowMainInfoListItems(scope),
            UseCaseFlowMainReviewListItems(scope), UseCaseMergeHints(), UseCaseHistoryTreeList(GetHistory(history), parser),
            UseCaseListcutsSyntaxSearchPlusSaveHint(), UseCaseListcutsSearch(), UseCaseFlowStorageList(dao, parser, configurator),
            UseCaseTreeListSaveHint(), UseCaseRefineSyntaxSaveHint(), UseCaseBookmarkTreeList(BookmarksRepository(dao), parser),
            UseCaseBookmarkList(dao, parser), BookmarksRemover(dao), UseCaseBookmarkRename(dao), UseCaseBookmarkAdd(dao),
            BookmarkPositionUpdater(dao), UseCaseHistoryViewAdd(history, update), UseCaseLogin({ update }, configurator),
            UseCaseLogout({ update }, configurator), UseCaseFlowControlList(dao, parser), UseCaseControlStart(dao, sync),
            UseCaseControlStop(dao, sync), UseCaseControlSee(dao, sync), UseCaseControlChanges(),
            UseCaseFlowControlListItemsForDoc(dao, parser), UseCaseFlowControlUnseen(dao), UseCaseFlowControlChanges(dao),
            UseCaseAckControlChanges(), UseCaseFlowDocViewMarginSymbols(dao), UseCaseDocDownload(dao, configurator, update),
            UseCaseStorageListItemDelete(dao, configurator, update), UseCaseFlowDocDownloadInfo(dao, configurator),
            BookmarksSyncUseCase(dao, sync), UseCaseFlowFoldersTreeList(dao) { sync }, UseCaseFlowFoldersInGroupList(dao),
            UseCaseFlowFolderItem(dao), UseCaseFoldersAddFolder(dao, sync), UseCaseFoldersAddGroup(dao, sync),
            UseCaseFoldersAddDocument(dao, sync), UseCaseFoldersUpdate(dao, sync), UseCaseFoldersDelete(dao, sync),
            UseCaseFlowBookmarksSyncForDoc(dao), UseCaseFlowBookmarksSyncTree(dao, parser), UseCaseBookmarksAddFolder(dao, sync),
            UseCaseBookmarksRenameFolder(dao, sync), UseCaseBookmarksUpdateBookmark(dao, sync), UseCaseBookmarksSyncAddBookmark(dao),
            UseCaseBookmarksSyncDeleteObjects(dao), UseCaseMigrate(), configurator, HintsFactorySearchPlus(hints),
            HintsFactoryTextF7(hints), HintsFactoryRefine(hints), searchCardHints,
        )
    }

    override fun close() {
        scope.cancel()
        if (bookmarksDatabase.isInitialized()) bookmarks.close()
        server.close()
    }
}

/**
 * Runs the main looper until this is done: the loader delivers its results there, and WorkManager's
 * network callbacks are told there that the network is connected. Past 30 s, getCompleted throws.
 */
fun <T> Deferred<T>.awaitOnMain(): T {
    val deadline = System.currentTimeMillis() + 30_000
    while (!isCompleted && System.currentTimeMillis() < deadline) {
        TestNetwork.connect(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return getCompleted()
}
