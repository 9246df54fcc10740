/*
 * Schedules WorkManager jobs that refresh content and download documents for offline use, and
 * folds the state of the unique "Update" work into one UpdateStatus stream. The private builder
 * methods produce tagged requests that update(), download(), scheduleOptimize() and
 * scheduleSmartUpdate() enqueue under the unique names "Update" or "SmartUpdate". download()
 * records each request id in bookmarksDao so that setDownloadConstraints() can later rebuild the
 * same request with new constraints. The shared downloadConstraints field holds the constraints
 * used by every later download. The time of the last update is kept in a DataStore as a JSON
 * string.
 */
package com.calvera.onlinex.service

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.search.ItemKey
import com.calvera.app.retrofit.DocListPageType
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.DownloadWorkDb
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.internal.isNetworkAvailable
import com.calvera.onlinex.internal.isWifiConnected
import com.calvera.onlinex.model.UpdateStatus
import com.calvera.online.adapter.LocalDateTimeAdapter
import dagger.Lazy
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

class UpdateService(
    private val workManager: Lazy<WorkManager>,
    private val bookmarksDao: BookmarksDao,
    private val configurator: RecentSearchStore,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) {
    companion object {
        val connectedConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)

        /**
         * The stored value is the JSON produced by LocalDateTimeAdapter, not a plain date string.
         */
        private val updateDateTimeKey = stringPreferencesKey("updateDateTime")
    }

    /**
     * New download requests use this value; setDownloadConstraints replaces it and also re-targets
     * downloads that already exist.
     */
    private var downloadConstraints = connectedConstraints.build()

    /**
     * Lazy, so WorkManager is first fetched on first read; stateIn with Eagerly then collects at
     * once in coroutineScope and holds Idle() until the first emission. Only "Update" work is
     * observed, so "SmartUpdate" downloads never show here.
     */
    val stateFlowUpdateStatus by lazy {
        // Each new list of work infos yields at most one status, chosen in priority order: refresh
        // running, download running, download enqueued, refresh enqueued, idle, blocked while
        // offline. If no branch emits, the previous status stays.
        workManager.get().getWorkInfosForUniqueWorkFlow("Update").transform { infos ->
            val refreshRunning = infos
                .filter { "RefreshWorker" in it.tags }
                .any { it.state == WorkInfo.State.RUNNING }
            val refreshEnqueued = infos
                .filter { "RefreshWorker" in it.tags }
                .any { it.state == WorkInfo.State.ENQUEUED }

            // One entry per document tag
            val workInfos = infos
                .filter { "DownloadWorker" in it.tags }
                .filterNot {
                    // Downloads that succeeded with "SKIPPED" are dropped, so they count neither
                    // as done nor as pending. distinctBy then keeps the first info per doc_ tag,
                    // so a document enqueued twice counts once; infos without a doc_ tag share the
                    // null key and only one survives.
                    it.state == WorkInfo.State.SUCCEEDED && it.outputData.getString(
                        "successInfo"
                    ) == "SKIPPED"
                }
                .distinctBy { work -> work.tags.firstOrNull { it.startsWith("doc_") } }

            // This is -1 when no download is running.
            val runningIx = workInfos.indexOfFirst { it.state == WorkInfo.State.RUNNING }
            val successCount = workInfos.count {
                it.state == WorkInfo.State.SUCCEEDED && it.outputData.getString(
                    "successInfo"
                ) == "SUCCESS"
            }
            val failureIgnoredCount = workInfos.count {
                it.state == WorkInfo.State.SUCCEEDED && it.outputData.getString(
                    "successInfo"
                ) == "FAILURE_IGNORED"
            }
            val enqueuedCount = workInfos.count { it.state == WorkInfo.State.ENQUEUED }
            val blockedCount = workInfos.count { it.state == WorkInfo.State.BLOCKED }
            // Blocked entries are chain members waiting for earlier ones, so they count as pending
            // along with enqueued ones.
            val pendingCount = enqueuedCount + blockedCount

            // A running refresh hides all download progress.
            if (refreshRunning) {
                emit(UpdateStatus.Refreshing)
                return@transform
            }

            // For example, 3 SUCCESS, 1 running, 2 enqueued and 1 blocked give Downloading(3, 0,
            // 3); the running download is not counted as pending.
            if (runningIx >= 0) {
                emit(UpdateStatus.Downloading(successCount, failureIgnoredCount, pendingCount))
                return@transform
            }

            if (runningIx == -1 && enqueuedCount > 0) {
                val constraints = workInfos
                    .filter { it.state == WorkInfo.State.ENQUEUED }
                    .map { it.constraints }
                    .distinct()

                // Any is reported when some enqueued download needs CONNECTED and there is no
                // network. Unmetered is reported when one needs UNMETERED with neither Wi-Fi nor
                // any network. Otherwise the value is null, meaning connectivity does not explain
                // the wait, for example when the battery constraint is unmet.
                val requiredConnection =
                    if (constraints.any { it.requiredNetworkType == NetworkType.CONNECTED } && !isNetworkAvailable(
                            context
                        )
                    )
                        UpdateStatus.RequiredConnection.Any
                    else if (constraints.any { it.requiredNetworkType == NetworkType.UNMETERED } && !isWifiConnected(
                            context
                        ) && !isNetworkAvailable(context)
                    )
                        UpdateStatus.RequiredConnection.Unmetered
                    else
                        null

                emit(
                    UpdateStatus.DownloadRestricted(
                        successCount,
                        failureIgnoredCount,
                        pendingCount,
                        requiredConnection
                    )
                )
                return@transform
            }

            // Reached only when no download is running or enqueued; the refresh is waiting, and
            // Any is given only while offline.
            if (refreshEnqueued) {
                emit(
                    UpdateStatus.RefreshRestricted(
                        if (!isNetworkAvailable(context))
                            UpdateStatus.RequiredConnection.Any
                        else
                            null
                    )
                )
                return@transform
            }

            // Idle carries the counts of finished downloads; failed or cancelled downloads are in
            // neither count.
            if (runningIx == -1 && enqueuedCount == 0 && blockedCount == 0) {
                emit(UpdateStatus.Idle(successCount, failureIgnoredCount))
                return@transform
            }

            // From here on, downloads are only blocked, none enqueued or running.
            if (runningIx != -1 || blockedCount <= 0) return@transform
            // This reads all "Update" infos, not just downloads. Enqueued downloads were handled
            // above, so any enqueued entries here are other steps. With none, nothing is emitted.
            val constraints = infos
                .filter { it.state == WorkInfo.State.ENQUEUED }
                .map { it.constraints }
                .distinct()
                .takeIf { it.isNotEmpty() } ?: return@transform
            if (constraints.all { it.requiredNetworkType != NetworkType.CONNECTED }) return@transform
            // While online, nothing is emitted and the previous status stays.
            if (!isNetworkAvailable(context)) {
                emit(
                    UpdateStatus.DownloadRestricted(
                        successCount,
                        failureIgnoredCount,
                        pendingCount,
                        UpdateStatus.RequiredConnection.Any
                    )
                )
                return@transform
            }
        }.flowOn(Dispatchers.IO).stateIn(coroutineScope, SharingStarted.Eagerly, UpdateStatus.Idle())
    }

    /**
     * Emits null until setUpdateDateTime has stored a value.
     */
    val updateDateTimeFlow = context.updateDataStore.data.map { data ->
        data[updateDateTimeKey]?.let { LocalDateTimeAdapter().fromJson(it) }
    }

    /**
     * Each builder returns an unbuilt request so callers call build(). The tags are what
     * stateFlowUpdateStatus and setDownloadConstraints filter on.
     */
    private fun bookmarksWorkerRequest() =
        OneTimeWorkRequestBuilder<BookmarksWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag("RefreshBookmarksWorker")

    private fun cssWorkerRequest() =
        OneTimeWorkRequestBuilder<CSSWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag("CSSWorker")

    private fun docListWorkerRequest(page: DocListPageType) =
        OneTimeWorkRequestBuilder<DocListWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(Data.Builder().putString("page", page.toString()).build())
            .addTag("DocListWorker")

    /**
     * The doc_ tag lets the status flow count each document once, and base and docNum are the
     * worker's input keys.
     */
    private fun downloadWorkerRequest(constraints: Constraints, item: ItemKey) =
        OneTimeWorkRequestBuilder<DownloadWorker>()
            .setConstraints(constraints)
            .setInputData(Data.Builder().putString("base", item.base).putString("docNum", item.docNum).build())
            .addTag("DownloadWorker")
            .addTag("doc_${item.base}_${item.docNum}")

    private fun historyWorkerRequest(): OneTimeWorkRequest.Builder =
        OneTimeWorkRequestBuilder<HistoryWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag("HistoryWorker")

    private fun listCutsWorkerRequest(): OneTimeWorkRequest.Builder =
        OneTimeWorkRequestBuilder<ListCutsWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag("ListCutsWorker")

    /**
     * Optimize and smart requests carry no constraints, so they run whenever their place in the
     * chain is reached.
     */
    private fun optimizeWorkerRequest(): OneTimeWorkRequest.Builder =
        OneTimeWorkRequestBuilder<OptimizeWorker>()

    private fun refreshWorkerRequest(mode: RefreshWorker.Mode) =
        OneTimeWorkRequestBuilder<RefreshWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(
                        when (mode) {
                            // An ALL refresh runs even offline, while CHECK waits for a
                            // connection.
                            RefreshWorker.Mode.ALL -> NetworkType.NOT_REQUIRED
                            RefreshWorker.Mode.CHECK -> NetworkType.CONNECTED
                        }
                    )
                    .build()
            )
            .setInputData(Data.Builder().putString("mode", mode.name).build())
            .addTag("RefreshWorker")

    private fun smartWorkerRequest() =
        OneTimeWorkRequestBuilder<SmartWorker>()

    /**
     * With no items nothing is enqueued; this guard also keeps reqs.first() below from throwing.
     * The requests are chained so each document starts only after the previous one succeeds.
     * APPEND_OR_REPLACE appends to the existing chain under this name, or starts a new chain if
     * the previous one failed or was cancelled.
     */
    private suspend fun download(name: String, vararg items: ItemKey) {
        if (items.isEmpty())
            return

        // Each request id is stored with its base and docNum before enqueueing;
        // setDownloadConstraints relies on these rows to rebuild the requests.
        val reqs = items.map { item ->
            downloadWorkerRequest(downloadConstraints, item).build().also { req ->
                bookmarksDao.insertDownloadWork(
                    DownloadWorkDb(req.id, item.base, item.docNum)
                )
            }
        }
        // Chain the requests one after another in the unique work
        reqs.drop(1).fold(
            workManager.get().beginUniqueWork(name, ExistingWorkPolicy.APPEND_OR_REPLACE, reqs.first())
        ) { continuation, req -> continuation.then(req) }.enqueue()
    }

    /**
     * These run under "Update", so the status flow reports them and update() cancels them.
     */
    suspend fun downloadDocuments(vararg items: ItemKey) =
        download("Update", *items)

    internal suspend fun downloadOfflineDocs() {
        // A document qualifies only if its tag equals the whole history joined with ", " or is
        // empty. For example, a history of "a" and "b" gives "a, b".
        val currentPriFin = listOf(configurator.observeHistory().filterNotNull().first().toList().joinToString(), "")
        // Manual documents go to "Update".
        downloadDocuments(*run {
            bookmarksDao.observeSmartOfflineDocs().first()
                .filter { it.refresh && !it.deleted && it.manual && it.tag in currentPriFin }
                .map { ItemKey(it.base, it.actualDocNum) }
                .distinct()
                .toTypedArray()
        })
        // Smart, non-manual documents go to a separate "SmartUpdate" chain that the status flow
        // does not observe and update() does not replace.
        download("SmartUpdate", *run {
            bookmarksDao.observeSmartOfflineDocs().first()
                .filter { it.refresh && !it.deleted && !it.manual && it.smart && it.tag in currentPriFin }
                .map { ItemKey(it.base, it.actualDocNum) }
                .distinct()
                .toTypedArray()
        })
    }

    /**
     * If no "Update" work exists, the optimize step simply runs on its own.
     */
    fun scheduleOptimize() {
        workManager.get().enqueueUniqueWork(
            "Update",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            listOf(
                optimizeWorkerRequest().build()
            )
        )
    }

    /**
     * The field is set first so downloads enqueued later also get the new constraints. Then every
     * work tagged DownloadWorker, under either unique name and in any state, is looked up by id.
     * Infos with a stored row are rebuilt with the same id and the new constraints and passed to
     * updateWork; infos without a row are skipped.
     */
    suspend fun setDownloadConstraints(constraints: Constraints) {
        downloadConstraints = constraints

        workManager.get().getWorkInfosByTagFlow("DownloadWorker")
            .first().forEach { info ->
                bookmarksDao.observeItemByUuid(info.id)
                    .first()
                    .firstOrNull()
                    ?.let { bookmarksWork ->
                        workManager.get().updateWork(
                            downloadWorkerRequest(
                                constraints,
                                ItemKey(bookmarksWork.base, bookmarksWork.docNum)
                            ).setId(bookmarksWork.id).build()
                        )
                    }
            }
    }

    suspend fun setUpdateDateTime(localDateTime: LocalDateTime) =
        context.updateDataStore.edit {
            it[updateDateTimeKey] = LocalDateTimeAdapter().toJson(localDateTime)
        }

    /**
     * Appended to the "Update" chain; the smart and optimize steps run side by side.
     */
    fun scheduleSmartUpdate() {
        workManager.get().enqueueUniqueWork(
            "Update",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            listOf(
                smartWorkerRequest().build(),
                optimizeWorkerRequest().build()
            )
        )
    }

    /**
     * REPLACE cancels any pending or running "Update" work, including queued downloads. The listed
     * steps then run side by side.
     */
    suspend fun update(refreshMode: RefreshWorker.Mode = RefreshWorker.Mode.CHECK) {
        // Empty offline documents are removed before the new update is enqueued.
        bookmarksDao.deleteEmptyOfflineDocs()
        // The refresh step is tagged RefreshWorker, so while it runs the status flow reports
        // Refreshing ahead of everything else.
        workManager.get().enqueueUniqueWork(
            "Update",
            ExistingWorkPolicy.REPLACE,
            listOf(
                cssWorkerRequest().build(),
                listCutsWorkerRequest().build(),
                docListWorkerRequest(DocListPageType.CODEX).build(),
                docListWorkerRequest(DocListPageType.REVIEW).build(),
                docListWorkerRequest(DocListPageType.INFO).build(),
                refreshWorkerRequest(refreshMode).build(),
                bookmarksWorkerRequest().build(),
                historyWorkerRequest().build(),
                optimizeWorkerRequest().build(),
            )
        )
    }
}
