/*
 * Serves as the single entry point through which screens start document work. Each request method
 * builds a deferred RxJava source, either a remote call from DocumentApi or a local task from
 * DocumentStorageTasks, and hands it to execute (sources that emit values) or runTask
 * (Completables). Both apply a scheduler transformer from SchedulerUtils and subscribe the
 * caller's ResultSubscriber or ResultCallback, whose error path also publishes each non-null error
 * on the shared processor. searchDocument and searchDocumentInfo chain remote and stored sources
 * so one can stand in when the other fails. saveFile needs setContext to have been called first.
 */
package com.calvera.app.retrofit.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.calvera.app.daos.CardDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.searchcard.TextField;
import com.calvera.app.retrofit.RefineMode;
import com.calvera.app.retrofit.api.DocumentApi;
import com.calvera.app.search.SearchCriteria;
import com.calvera.app.storage.AbstractDocStorage;
import com.calvera.online.retrofit.model.PushServiceProviderId;
import com.calvera.online.utils.FileUtilsKt;
import com.calvera.online.utils.SchedulerUtils;

import io.reactivex.processors.PublishProcessor;

import java.time.OffsetDateTime;

import app.html.DocPageUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import paging.PageRange2;
import io.reactivex.disposables.Disposable;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Singleton that runs document requests and storage tasks and passes the results to subscribers.
 */
public class DocumentLoader {

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DocumentLoader instance;
    private Context context;
    /**
     * One processor shared by every subscription this loader starts. ErrorDispatch emits each
     * non-null error on it before calling the request's own error handler, even when that handler
     * is an empty one.
     */
    private PublishProcessor processor = PublishProcessor.create();
    private Counter counter;
    private DownloadListener downloadListener;
    private EventListener eventListener;
    private ProgressSource progressSource;
    private StorageSink storage;
    private Listener errorHandler;
    private ConnectivityChecker connectivity;
    private IdProvider idProvider;
    private LoaderStub loaderStub;
    private ErrorMapper errorMapper;

    /**
     * Lazily creates the instance. The second null check inside the lock stops two threads that
     * both saw null from each building a loader.
     */
    public static DocumentLoader getInstance() {
        if (instance == null) {
            synchronized (DocumentLoader.class) {
                if (instance == null) {
                    instance = new DocumentLoader();
                }
            }
        }
        return instance;
    }


    /**
     * The collaborator interfaces declared here are only held and returned through the setters and
     * getters below; none of the request methods in this class calls them.
     */
    public interface StorageSink {
        void removeAll(String baseName);

        void replaceRecord(String baseName, String Id, long hash);

        void deleteRecord(String baseName);

        void insertRecord(String baseName, String Id, long hash);

        void updateRecord(String baseName, String Id, long hash);

        void saveRecord(String baseName, String Id, long hash);

        boolean hasRecord(String baseName);

    }

    public interface LoaderStub {
        CookieJar newClient();
    }

    public interface ConnectivityChecker {
        boolean isConnected();
    }

    public interface EventListener {
        void onFailure(Throwable t);

        void onMessage(String text, String Id);

        void onStatus(String text, boolean error);
    }

    public interface ProgressSource {
        void setProgress(int index);

        int getProgress();
    }

    public interface IdProvider {
        String provideId();
    }

    public interface DownloadListener {
        void onResponse(OkHttpClient.Builder response);
    }

    public interface ErrorMapper {
        Observable mapError(Throwable throwable);
    }

    public interface Counter {
        int count();
    }

    public interface Listener{
        void report(Throwable throwable);
    }

    /**
     * Must be set before saveFile runs, since writeFileToUri reaches the content resolver through
     * getContext.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setStorage(StorageSink storage) {
        this.storage = storage;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setProgressSource(ProgressSource progressSource) {
        this.progressSource = progressSource;
    }

    public void setErrorHandler(Listener errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setIdProvider(IdProvider idProvider) {
        this.idProvider = idProvider;
    }

    public void setErrorMapper(ErrorMapper errorMapper) {
        this.errorMapper = errorMapper;
    }

    public void setConnectivity(ConnectivityChecker connectivity) {
        this.connectivity = connectivity;
    }

    public void setLoaderStub(LoaderStub loaderStub) {
        this.loaderStub = loaderStub;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCounter(Counter counter) {
        this.counter = counter;
    }

    public Listener getErrorHandler() {
        return errorHandler;
    }

    public Context getContext() {
        return context;
    }

    public StorageSink getStorage() {
        return storage;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public LoaderStub getLoaderStub() {
        return loaderStub;
    }

    public String getApiVersion() {
        return DocumentApi.getSessionKey();
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public Counter getCounter() {
        return counter;
    }

    public ConnectivityChecker getConnectivity() {
        return connectivity;
    }

    public IdProvider getIdProvider() {
        return idProvider;
    }

    public ProgressSource getProgressSource() {
        return progressSource;
    }

    public ErrorMapper getErrorMapper() {
        return this.errorMapper;
    }

    /**
     * Copies sourceFile into the content behind destFileUri and returns true. It returns false
     * without writing when the source file does not exist or the resolver gives back no
     * descriptor. IOExceptions from opening or copying propagate to the caller.
     */
    private Boolean writeFileToUri(final String sourceFile, final Uri destFileUri) throws IOException {
        File in = new File(sourceFile);
        // Check if the file exists or not
        if (in.exists()) {
            ParcelFileDescriptor pfd = this.getContext().getContentResolver()
                    .openFileDescriptor(destFileUri, "w");

            if (pfd != null) {
                // Try-with-resources closes the stream first, then the finally block closes the
                // descriptor, so the descriptor is released even when the copy throws.
                try (FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                    FileUtilsKt.copyToStream(in, fileOutputStream);
                    return true;
                } finally {
                    pfd.close();
                }
            }
        }
        return false;

    }

    /**
     * Runs synchronously on the calling thread, unlike the other storage methods. It returns what
     * AbstractDocStorage.updateDocument reports for this base name and id with its flag set to
     * true.
     */
    public boolean isStored(String baseName, String Id) {
        return AbstractDocStorage.getInstance().updateDocument(baseName, Id, true);
    }

    public void clearStored(String locator) {
        // Fire-and-forget: the empty subscriber ignores both the result and errors, so a failure
        // is only visible through the shared processor.
        execute(DocumentStorageTasks.checkStored(locator), ResultSubscriber.empty());
    }


    public void removeDocInfoAsync(DocInfoDao docInfo) {
        Completable checkStored = DocumentStorageTasks.removeDocInfo(docInfo);
        runTask(checkStored, ResultCallback.empty());
    }

    /**
     * Runs DocumentStorageTasks.closeStorage, which clears the CacheDatabaseHelper cache. The
     * empty callback ignores both completion and errors.
     */
    public void preloadStorage() {
        Completable openStorage = DocumentStorageTasks.closeStorage();
        runTask(openStorage, ResultCallback.empty());
    }

    public void flushHistoryAsync() {
        Completable task = DocumentStorageTasks.flushHistory();
        runTask(task, ResultCallback.empty());
    }

    public void loadStorageSize() {
        // The loaded value goes to an empty subscriber, so this only triggers the storage call and
        // its result is discarded.
        Observable result = DocumentStorageTasks.loadStorage();
        execute(result, ResultSubscriber.empty());
    }

    public void loadAllDocs(ResultSubscriber subscriber) {
        Observable list = DocumentStorageTasks.loadAll();
        execute(
                list,
                subscriber);
    }

    /**
     * Subscribes the source after applying SchedulerUtils.singleSchedulers. Each emitted item goes
     * to handler.onSuccess and an error goes through ErrorDispatch. No completion action is
     * passed, so a source that completes without emitting produces no callback at all. The
     * returned Disposable is the only way to cancel, and most callers here drop it.
     */
    public Disposable execute(Observable doc, ResultSubscriber handler) {
        return doc
                .compose(SchedulerUtils.singleSchedulers())
                .subscribe(
                        handler.asConsumer(),
                        handler.asSubscriber(processor));
    }

    /**
     * Works like execute but for Completables and with SchedulerUtils.observableSchedulers.
     * handler.onSuccess runs once on completion.
     */
    protected Disposable runTask(Completable doc, ResultCallback handler) {
        return doc
                .compose(SchedulerUtils.observableSchedulers())
                .subscribe(
                        handler.asConsumer(),
                        handler.asSubscriber(processor));
    }

    public void loadStatus(ResultSubscriber subscriber) {
        execute(DocumentApi.fetchStatus(), subscriber);
    }

    public void fetchIndexed(String key, String Id, int index, ResultSubscriber subscriber) {
        execute(DocumentApi.fetchPageOf(key, Id, index), subscriber);
    }

    public void fetchPortion(String key, int offset, Integer limit, ResultSubscriber subscriber) {
        execute(DocumentApi.fetchBookmarkItems(key, offset, limit), subscriber);
    }


    public void updatePush(String sessionKey, PushServiceProviderId providerId,
                           ResultSubscriber subscriber) {
        execute(DocumentApi.refreshPushToken(sessionKey, providerId), subscriber);
    }

    public void unregisterPush(String sessionKey, PushServiceProviderId providerId,
                               ResultSubscriber subscriber) {
        execute(DocumentApi.unregisterPushToken(sessionKey, providerId), subscriber);
    }

    public void registerPush(String sessionKey, PushServiceProviderId providerId,
                             ResultSubscriber subscriber) {
        execute(DocumentApi.registerPushToken(sessionKey, providerId), subscriber);
    }

    public void loadMain(ResultSubscriber subscriber) {
        execute(DocumentApi.fetchProfile(), subscriber);
    }

    public void saveFile(final String sourceFile, final Uri destFileUri,
                         ResultSubscriber subscriber) {
        // fromCallable defers the copy until subscription, so it runs on the scheduler chosen in
        // execute. An IOException becomes an error for the subscriber instead of being thrown
        // here. The subscriber receives the true or false from writeFileToUri.
        Observable writeFileToUri = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return writeFileToUri(sourceFile, destFileUri);
            }
        });
        execute(writeFileToUri, subscriber);
    }


    /**
     * Returns the Disposable so the caller can cancel a folder-list load still in flight.
     */
    public Disposable fetchLinked(String key,
                           String dst,
                           String docType,
                           String title,
                           String Id,
                           PageRange2 range,
                           ResultSubscriber subscriber) {

        Observable search
                = DocumentApi.loadFolderList(key, dst, docType, title, Id, range);
        return execute(search, subscriber);
    }


    public void loadCuts(ResultSubscriber subscriber) {
        Observable loadCuts = DocumentStorageTasks.loadCutsList();
        execute(loadCuts, subscriber);
    }

    public void loadInfoSection(
            String key, String dst, String branchId, ResultSubscriber subscriber) {
        // DocPageUtils.parsePageAnchor turns branchId into a page index while the task is built,
        // on the calling thread. Only the storage lookup itself is deferred, and a missing zone
        // reaches the subscriber as NoObjectException.
        Observable loadSection =
                DocumentStorageTasks.loadInfo(key, dst,
                        DocPageUtils.parsePageAnchor(branchId));
        execute(loadSection, subscriber);
    }


    /**
     * Searches remotely and, when online is true, falls back to the stored DocInfoDao. The title
     * decides the anchor given to the stored lookup: with a title the anchor is null, otherwise
     * docType is passed as the anchor, so a page number parsed from it attaches a stored location.
     */
    public void searchDocument(
            String key,
            String dst,
            String Id,
            String docType,
            String title,
            boolean online,
            SearchCriteria criteria,
            ResultSubscriber subscriber
    ) {
        Observable load
                = DocumentApi.searchDocuments(key, dst, docType, title, false,
                null, null, criteria, null
        ).onErrorResumeNext(
                (Function<Throwable, ObservableSource>) throwable -> {
                    // When the remote search fails and online is set, the stored copy replaces the
                    // error. If that lookup also fails, the subscriber gets the original remote
                    // error rather than the NoObjectException. With online false the remote error
                    // passes straight through.
                    if (online) {
                        return DocumentStorageTasks.loadDocInfo(key, Id,
                                (title != null) ? null : docType)
                                .onErrorResumeNext(Observable.error(throwable));
                    } else {
                        return Observable.error(throwable);
                    }
                }

        ).flatMap(
                docInfoDao -> {
                    // The item is swapped for the stored copy only when online is set, the mode is
                    // splus and the item lacks open access. onErrorReturnItem keeps the remote
                    // item if nothing is stored. Items that came from the storage fallback pass
                    // through this check as well.
                    if (online && criteria != null
                            && "splus".equals(criteria.getMode())
                            && !((DocInfoDao) docInfoDao).getAccessInfo().isOpenAccess()) {
                        return DocumentStorageTasks.loadDocInfo(key, Id,
                                (title != null) ? null : docType)
                                .onErrorReturnItem(docInfoDao);
                    }
                    return Observable.just(docInfoDao);
                }
        );

        execute(load, subscriber);
    }


    /**
     * DocumentStorageTasks.isPresent(key, dst) picks the strategy. True selects the cached chain,
     * which prefers fresh open-access data. False selects the local chain, which tries storage
     * first and the remote chain second. The three sources are only assembled here, and only the
     * branch chosen at subscription time is subscribed.
     */
    public void searchDocumentInfo(
            String key,
            String dst,
            String Id,
            String docType,
            boolean withPage,
            String alt,
            ResultSubscriber subscriber
    ) {
        // Remote chain: fetches the info, and for an item without open access swaps in the stored
        // copy found by that item's own base name and number. The remote item is kept if none is
        // stored.
        Observable remote = DocumentApi.searchDocumentInfo(
                key,
                dst,
                docType,
                null,
                withPage, alt)
                .flatMap(result -> {

                    if (!((DocInfoDao) result).getAccessInfo().isOpenAccess()) {
                        return DocumentStorageTasks.loadDocInfo(
                                ((DocInfoDao) result).getBaseDisplayName(), ((DocInfoDao) result).getDocNumber(), null
                        ).onErrorReturnItem(
                                result
                        );
                    } else {
                        return Observable.just(result);
                    }

                })
                .onErrorResumeNext((Function<Throwable, ObservableSource>) throwable -> {
                    // Any error in the remote chain falls back to the stored copy by key and Id
                    // without an anchor. If that also fails, the original error is re-emitted.
                    return DocumentStorageTasks.loadDocInfo(key, Id, null
                            ).onErrorResumeNext(Observable.error(throwable));
                }

                );

        // Local chain: a stored copy found with docType as anchor wins. NoObjectException or any
        // other storage error switches to the remote chain.
        Observable local = DocumentStorageTasks.loadDocInfo(key, Id, docType)
                .onErrorResumeNext(remote);

        // Cached chain: with a stored copy in hand, a no-cache remote search is made. If the
        // remote item has open access it is delivered; if not, the stored copy is. A remote error
        // also delivers the stored copy. Without a stored copy, a plain remote search is used with
        // no further fallback.
        Observable cached = DocumentStorageTasks.loadDocInfo(
                key, Id, null).flatMap(
                docInfoDao -> DocumentApi.searchDocumentsNoCache(
                        key, dst, docType, null, false,
                        null, null, null, alt

                ).flatMap(
                        result -> {
                            if (!((DocInfoDao) result).getAccessInfo().isOpenAccess()) {
                                return Observable.just(docInfoDao);
                            } else {
                                return Observable.just(result);
                            }
                        }
                ).onErrorResumeNext((Function<Throwable, ObservableSource>) throwable ->
                        Observable.just(docInfoDao)
                )
        ).onErrorResumeNext(
                (Function<Throwable, ObservableSource>) throwable -> DocumentApi.searchDocuments(
                        key, dst, docType, null, false,
                        null, null, null, alt
                )
        );

        // isPresent runs first and its Boolean picks the chain, so the storage check and the later
        // lookups happen in order within one subscription.
        execute(
                DocumentStorageTasks.isPresent(key, dst).flatMap(result -> (Boolean) result ? cached
                        : local
                ), subscriber
        );
    }

    public void fetchDocument(String key, String dst, String docType, String title,
                              String Id, String ext, String alt,
                              String extId, String listId,
                              String signedAt,
                              ResultSubscriber subscriber) {

        execute(
                DocumentApi.loadRefTree(key, dst, docType, title,
                        Id, ext, alt,
                        extId, listId,
                        signedAt),
                subscriber
        );
    }


    /**
     * Reads zone content only from storage. A zone that is not stored reaches the subscriber as
     * NoObjectException.
     */
    public void loadDocZone(DocInfoDao docInfo, DocZoneDao range,
                            ResultSubscriber subscriber) {

        execute(
                DocumentStorageTasks.loadDocZoneContent(docInfo, range),
                subscriber);
    }

    public void loadZoneContent(
            DocInfoDao docInfo, DocZoneDao range, SearchCriteria sintagm,
            boolean trig,
            ResultSubscriber subscriber) {

        // Every identifying value except the range comes from docInfo; the range object
        // contributes only getRange().
        Observable search = DocumentApi
                .loadDocZoneContent(
                        docInfo.getBaseDisplayName(),
                        docInfo.getDocNumber(),
                        docInfo.getDst(),
                        range.getRange(),
                        sintagm, trig, docInfo.getDocNumberDiff()
                );

        execute(search, subscriber);
    }

    public void executeCardRequest(String guid,
                                   Integer handle,
                                   ResultSubscriber subscriber
    ) {
        execute(DocumentApi.fetchSearchResults(guid, handle, false), subscriber);
    }

    public void executeDocInfo(String baseDisplayName,
                               String dst,
                               String alt,
                               ResultSubscriber subscriber) {
        execute(
                DocumentApi.downloadFiles(baseDisplayName, dst, alt),
                subscriber
        );
    }


    public void fetchInfoFlag(String key, boolean flag, ResultSubscriber subscriber) {
        Observable fetch = DocumentApi.fetchItemWithFlag(key, flag);
        execute(fetch, subscriber);
    }

    public void fetchInfo(String key, ResultSubscriber subscriber) {
        // Same as fetchInfoFlag with the flag false.
        fetchInfoFlag(key, false, subscriber);
    }


    public void fetchServerStatus(ResultSubscriber subscriber) {
        Observable fetchStatus = DocumentApi.deauthorize();
        execute(
                fetchStatus,
                subscriber);

    }

    public void fetchPair(String key, String dst, ResultSubscriber subscriber) {
        execute(DocumentApi.moveBookmark(key, dst), subscriber);
    }

    public void loadByName(String endPoint, ResultSubscriber subscriber) {
        Observable search = DocumentApi.fetchDocument(endPoint);
        execute(search, subscriber);
    }

    public void loadZone(String key, String dst,
                         ResultSubscriber subscriber) {


        Observable fetch = DocumentApi.fetchAttribute(key, dst);
        execute(fetch, subscriber);


    }

    public void fetchSummary(String key, ResultSubscriber subscriber) {
        Observable fetch = DocumentApi.fetchDetails(key);
        execute(fetch, subscriber);
    }

    public void fetchEntry(String baseName, String Id, Integer flag, String Id2,
                           ResultSubscriber subscriber) {

        Observable fetch = DocumentApi.editBookmark(baseName, Id, flag, Id2);
        execute(fetch, subscriber
        );
    }

    public void fetchHeader(String key, ResultSubscriber subscriber) {
        Observable fetch = DocumentApi.submitValue(key);
        execute(fetch, subscriber);
    }

    public void fetchTag(String key, ResultSubscriber subscriber) {
        Observable fetch = DocumentApi.fetchCollection(key);
        execute(fetch, subscriber);
    }

    public void fetchVersion(String Id, ResultSubscriber subscriber) {
        Observable fetchVersion = DocumentApi.fetchDetailsById(Id);
        execute(fetchVersion, subscriber);

    }

    public void fetchRecord(String baseName, String Id, ResultSubscriber subscriber) {
        Observable fetchRecord = DocumentApi.fetchRelated(baseName, Id);
        execute(fetchRecord, subscriber);

    }

    public void fetchCardText(String key, String markerId, String paragraph, String handle, ResultSubscriber subscriber) {

        // Loads the status result, treats it as a CardDao and writes markerId into its COMMON_TEXT
        // field in place. Only then does it request the card tree with RefineMode.ALL. If the
        // first request fails, the chain ends before the second is made.
        Observable fetch = DocumentApi.fetchStatus().flatMap(result -> {
            TextField text = (TextField) ((CardDao) result).getField("COMMON_TEXT");
            text.setText(markerId);
            return DocumentApi.loadCardTree(key, paragraph, (CardDao) result, handle, RefineMode.ALL);
        });

        execute(fetch, subscriber);
    }

    public void fetchByKey(String q, ResultSubscriber subscriber) {

        Observable sessionKey = DocumentApi.searchPlus(q);
        execute(sessionKey, subscriber);
    }

    public void fetchCard(CardDao card, ResultSubscriber subscriber) {

        Observable docLoadResult = DocumentApi.loadCardContents(card);
        execute(docLoadResult, subscriber);
    }

    public void fetchPrimary(String key, ResultSubscriber subscriber) {

        Observable fetch = DocumentApi.authorize(key);
        execute(fetch, subscriber);
    }

    public void fetchByTime(String baseName, OffsetDateTime at, String tail, String label,
                            Integer flag,
                            Integer flag1,
                            Integer flag2,
                            Boolean trig, String Id,
                            ResultSubscriber subscriber) {

        Observable fetch = DocumentApi.createBookmark(baseName, tail, label, flag, at, flag1, flag2,
                trig, Id);
        execute(fetch, subscriber);

    }

    /**
     * Returns the Disposable so the caller can cancel the request.
     */
    public Disposable fetchStoredDoc(String key, String dst, String regionId,
                              ResultSubscriber subscriber) {

        Observable fetchVersion = DocumentApi.fetchVersion(key, dst, regionId);
        return execute(fetchVersion, subscriber);

    }

    public void fetchExtra(String key, ResultSubscriber subscriber) {
        Observable resp = DocumentApi.fetchDocumentsByName(key);
        execute(resp, subscriber);
    }


    public void fetchSuggestions(String key, String q, ResultSubscriber subscriber) {

        Observable autocomplete = DocumentApi.fetchBookmarkInfo(key, q);
        execute(autocomplete, subscriber);
    }

    public void fetchCardList(String docGroup, ResultSubscriber subscriber) {

        Observable fetch = DocumentApi.fetchList(docGroup);
        execute(fetch, subscriber);
    }

    public void fetchNamed(String key, String mode, ResultSubscriber subscriber) {

        Observable fetch = DocumentApi.fetchSettingValue(key, mode);
        execute(fetch, subscriber);
    }

    public void fetchAttachments(String key, ResultSubscriber subscriber) {

        Observable resp = DocumentApi.fetchFile(key);
        execute(resp, subscriber);
    }


    /**
     * The callback's onError still fires when the upgrade fails, after the storage task has wiped
     * its stores.
     */
    public void upgradeStorage(int oldVersion, int newVersion,
                               List migrations,
                               ResultCallback subscriber) {
        Completable task = DocumentStorageTasks.upgradeStorage(oldVersion, newVersion, migrations);
        runTask(task, subscriber);
    }


}
