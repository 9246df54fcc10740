/*
 * Static gateway to the document service. Each public method builds query maps, takes an API
 * object from one of two reactive sources, calls one endpoint on it and returns an untyped RxJava
 * Observable. Most reads go through mergeResults or chainResults: they ask the request cache first
 * (cachedSource) and call the network (networkSource) only on a miss, then store the network
 * result under the cache's key. Writes go straight to the network and turn a non-successful
 * Retrofit Response into an HttpException, so the shared RetryHandler can act on its status. The
 * cache, the session store and the I/O scheduler are static, so every caller shares them.
 */
package com.calvera.app.retrofit.api;

import android.text.TextUtils;

import com.calvera.app.daos.CardDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.app.daos.FileDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.daos.SearchResultsDao;
import com.calvera.app.daos.TreeListDao;
import com.calvera.app.daos.UpdateInfoDao;
import com.calvera.app.daos.searchcard.Field;
import com.calvera.app.retrofit.DocListPageType;
import com.calvera.app.retrofit.RefineMode;
import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.retrofit.loader.HttpClientConfigurerKt;
import com.calvera.app.search.KeyphraseCriteria;
import com.calvera.app.search.SearchCriteria;
import com.calvera.app.storage.CacheDatabaseHelper;
import com.calvera.app.storage.AttachmentStorage;
import com.calvera.online.retrofit.model.PushServiceProviderId;
import paging.PageRange2;
import push.PushKeys;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Objects;
import java.util.Optional;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Maybe;

public abstract class DocumentApi {
    /**
     * Shared request cache backed by the singleton cache database. cachedSource reads API objects
     * from its subject, and mergeResults and chainResults write network results into it through
     * putCache.
     */
    private static final ApiRequestCache cache = new ApiRequestCache(CacheDatabaseHelper.getInstance());
    /**
     * Holds the network-facing API object. networkSource waits for its first non-null value, and
     * setSessionKey and getSessionKey write and read its base URL.
     */
    private static final ApiProvider sessionStore = new ApiProvider();

    /**
     * Планировщик, на котором выполняются запросы.
     */
    private static Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();

    /**
     * Builds a tree query from a filled card. Each field becomes a parameter keyed by its number
     * plus "R" (field number 12 gives key "12R") and holds the field's query string. optParams
     * carries the mode, the fixed content and showall flags and the refine group. Both sources get
     * the same maps, so a cached entry is matched with exactly the arguments the network call
     * would use.
     */
    public static Observable loadCardTree(String systemVersion, String getMode, CardDao cardWithValues, String div, RefineMode refineGroup) {
        Map<String, String> cardParams = new HashMap<>();
        Map<String, String> optParams = new HashMap<>();

        for (Field field : cardWithValues.getFields()) {
            cardParams.put(field.getNumber() + "R", field.toQueryString());
        }

        optParams.put("mode", getMode);
        optParams.put("content", "cellar");
        optParams.put("showall", "1");
        optParams.put("ref", refineGroup.toString());

        // Entries with null values are dropped before either request is built; a null getMode, for
        // instance, leaves no mode entry at all.
        ApiUtils.removeNullValues(cardParams);
        ApiUtils.removeNullValues(optParams);

        // Both observables are only assembled here and nothing runs until the returned chain is
        // subscribed. request2 is subscribed only on a cache miss, or directly in folder mode.
        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeList(systemVersion, div, cardParams, optParams));
        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeList(systemVersion, div, cardParams, optParams))
                .retryWhen(RetryHandler.createDefault());

        // Для папок кэш не используется.
        return (Objects.equals(getMode, "folder") ?
                unwrapValue(request2) :
                mergeResults(request1, request2))
                .doOnNext(x -> {
                    // The cast assumes getTreeList yields a TreeListDao. The flag and mode are set
                    // on every emitted tree, whether it came from the cache or from the network.
                    TreeListDao tree = (TreeListDao) x;
                    tree.setRefinedTree(true);
                    tree.setMode(getMode);
                });
    }

    /**
     * Calls refresh on the network API and has no retry handler of its own. RetryHandler returns
     * this observable for a 403, and its emission is what resubscribes the failed request.
     */
    public static Observable fetchSession() {
        return networkSource()
                .flatMapObservable(s -> ((CalveRaApi) s).refresh());
    }

    /**
     * Reads the card from the cache first. On a miss it falls back to the network with the default
     * retry policy and stores the answer.
     */
    public static Observable fetchStatus() {
        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getCard());
        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getCard())
                .retryWhen(RetryHandler.createDefault());

        return mergeResults(request1, request2);
    }

    /**
     * lastFeature goes unchanged to getSearchHints on both sources, so the cache lookup and the
     * network call use the same value.
     */
    private static Observable fetchItem(String documentId, Integer lastFeature) {
        return mergeResults(
                cachedSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getSearchHints(documentId, lastFeature)),
                networkSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getSearchHints(documentId, lastFeature))
                        .retryWhen(RetryHandler.createDefault()));
    }

    public static Observable fetchItemWithFlag(String documentId, boolean withFlag) {
        // true maps to 1 and false maps to null, so the flag is either sent as 1 or handed over as
        // null.
        Integer lastFeature = withFlag ? Integer.valueOf(1) : null;
        return fetchItem(documentId, lastFeature);
    }

    /**
     * Passes the set straight to the shared cache's publishApi with no other processing.
     */
    public static void putCache(Set response) {
        cache.publishApi(response);
    }

    /**
     * @param sessionKey ключ сессии
     */
    public static void setSessionKey(String sessionKey) {
        // The key is stored through setServerUrl and read back by getSessionKey through
        // getCurrentBaseUrl, so the session store keeps it as its base URL.
        sessionStore.setServerUrl(sessionKey);
    }

    public static String getSessionKey() {
        return sessionStore.getCurrentBaseUrl();
    }

    /**
     * Cache-first getSyntax lookup for one base reference. On a miss the network result is stored
     * under the cache's key.
     */
    public static Observable fetchDocument(String refBase) {
        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getSyntax(refBase));
        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getSyntax(refBase))
                .retryWhen(RetryHandler.createDefault());

        return mergeResults(request1, request2);
    }

    /**
     * Network only and never cached. It uses the no-reauth policy, so a 403 ends with the error
     * instead of calling fetchSession.
     */
    public static Observable fetchProfile() {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getAccount())
                .retryWhen(RetryHandler.createNoReauth());

    }

    /**
     * Splits the card into three maps for getTreeListWithMaps: location parameters (div, REFBASE,
     * REFDOC), one entry per field keyed by its plain number, and interface options. Unlike
     * loadCardTree, field keys carry no "R" suffix, and the cache is consulted even when the
     * card's mode is folder.
     */
    public static Observable loadCardContents(CardDao cardWithValues) {

        Map<String, String> qArgs = new HashMap<>();
        Map<String, String> baseQArgs = new HashMap<>();
        Map<String, String> ifaceQArgs = new HashMap<>();

        qArgs.put("div", cardWithValues.getDiv());
        qArgs.put("REFBASE", cardWithValues.getRefBase());
        qArgs.put("REFDOC", cardWithValues.getRefDoc());

        for (Field field : cardWithValues.getFields()) {
            baseQArgs.put(field.getNumber(), field.toQueryString());
        }

        // SEM is sent as "-" only for cards that ask for all editions; otherwise the request has
        // no SEM entry.
        if (cardWithValues.isAllEditions()) {
            ifaceQArgs.put("SEM", "-");
        }

        ifaceQArgs.put("mode", cardWithValues.getMode());
        ifaceQArgs.put("content", "cellar");
        ifaceQArgs.put("showall", "1");

        ApiUtils.removeNullValues(qArgs);
        ApiUtils.removeNullValues(baseQArgs);
        ApiUtils.removeNullValues(ifaceQArgs);

        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeListWithMaps(qArgs, baseQArgs, ifaceQArgs));
        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeListWithMaps(qArgs, baseQArgs, ifaceQArgs))
                .retryWhen(RetryHandler.createDefault());

        // The card's mode is set on the tree after unwrapping, so a tree served from the cache
        // also gets the current mode.
        return mergeResults(request1, request2)
                .doOnNext(x -> ((TreeListDao) x).setMode(cardWithValues.getMode()));
    }

    /**
     * Creates a bookmark through the network only. Optional arguments are spread over four maps by
     * value type, and each entry is added only when present. A call with just refBase and kind
     * therefore sends four empty maps.
     */
    public static Observable createBookmark(String parentId, String name, String refBase, int kind, OffsetDateTime date, Integer label,
                                     Integer labelFromValue, Boolean isNote, String noteContent) {
        return networkSource()
                .flatMapObservable(sess -> {
                    // Moves the date to UTC while keeping the instant, so 12:00+03:00 becomes
                    // 09:00Z; a null date stays null.
                    OffsetDateTime utcDate = date != null ? date.withOffsetSameInstant(ZoneOffset.UTC) : null;

                    // Optional keeps a null isNote as null; a non-null flag is converted by
                    // BooleanToIntMapper.
                    Integer noteInt = (Integer) Optional.ofNullable(isNote)
                            .map(new BooleanToIntMapper())
                            .orElse(null);

                    Map<String, String> optParams = new HashMap<>();
                    Map<String, String> noteMap = new HashMap<>();
                    Map<String, Integer> headerMap = new HashMap<>();
                    Map<String, OffsetDateTime> prepareCore = new HashMap<>();

                    {
                        if (parentId != null) {
                            optParams.put("parent", parentId);
                        }
                        if (name != null) {
                            noteMap.put("name", name);
                        }
                        // An empty comment is treated like a missing one and is not sent.
                        if (noteContent != null && !noteContent.isEmpty()) {
                            noteMap.put("comment", noteContent);
                        }
                        // offset depends on label: labelFromValue is ignored whenever label is
                        // null.
                        if (label != null) {
                            headerMap.put("label", label);
                            if (labelFromValue != null) {
                                headerMap.put("offset", labelFromValue);
                            }
                        }
                        // lasted carries the converted isNote value and is present only when
                        // isNote was given.
                        if (isNote != null) {
                            headerMap.put("lasted", noteInt);
                        }
                        if (date != null) {
                            prepareCore.put("time", utcDate);
                        }
                    }

                    return ((CalveRaApi) sess).addBookmark(refBase, kind, optParams, headerMap, prepareCore, noteMap);
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Full-text search in fullsplus mode with the keyword in SEARCHPLUS. A null keyword is removed
     * by removeNullValues, leaving only the fixed parameters.
     */
    public static Observable searchPlus(String keyWord) {
        Map<String, String> conditions = new HashMap<>();

        // параметры фильтра
        conditions.put("mode", "fullsplus");
        conditions.put("content", "cellar");
        conditions.put("showall", "1");
        conditions.put("SEARCHPLUS", keyWord);

        ApiUtils.removeNullValues(conditions);

        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeListByParams(conditions));
        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeListByParams(conditions))
                .retryWhen(RetryHandler.createDefault());

        // Every result is stamped with mode fullsplus after unwrapping, matching the mode sent in
        // the request.
        return mergeResults(request1, request2)
                .doOnNext(x -> ((TreeListDao) x).setMode("fullsplus"));
    }

    /**
     * Builds the reference-tree query from up to twelve entries, and any null argument drops its
     * key. For mode "folder" the cache is skipped and only the network result is unwrapped. Every
     * other mode goes cache-first.
     */
    public static Observable loadRefTree(String nRefPage, String refType, String nBaseRef, String refField, String refDst, String refSegm, String refDoc, String refIdx, String folderId, String mode) {
        Map<String, String> optParams = new HashMap<>();

        optParams.put("REFPAGE", nRefPage);
        optParams.put("REFTYPE", refType);
        optParams.put("REFBASE", nBaseRef);
        optParams.put("REFFIELD", refField);

        optParams.put("REFDST", refDst);

        optParams.put("REFSEGM", refSegm);

        optParams.put("REFDOC", refDoc);
        optParams.put("REFIDX", refIdx);
        optParams.put("mode", mode);
        optParams.put("content", "cellar");
        optParams.put("showall", "1");
        optParams.put("folderid", folderId);

        ApiUtils.removeNullValues(optParams);

        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeListByParams(optParams));
        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeListByParams(optParams))
                .retryWhen(RetryHandler.createDefault());

        return (Objects.equals(mode, "folder") ?
                unwrapValue(request2) :
                mergeResults(request1, request2))
                .doOnNext(x -> ((TreeListDao) x).setMode(mode));
    }

    /**
     * <p>
     * входящие параметры: id папки, которую нужно удалить.
     * </p>
     */
    public static Observable fetchDetails(String folderId) {
        // Calls deleteBookmark with the folder id on the network API. A successful response
        // becomes a single true. Any other status becomes an HttpException, which lets retryWhen
        // read the status code and then retry, refresh the session or give up.
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).deleteBookmark(folderId))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(/* мажорная ошибка, что-то не так */
                                new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Requests one page of list entries. Like loadRefTree, mode "folder" bypasses the cache.
     * Unlike the tree methods, results are not cast or tagged with a mode.
     */
    public static Observable loadFolderList(String sysVer, String mode, String section, String lastVisit, String nAnchor, PageRange2 range) {
        Map<String, String> optParams = new HashMap<>();

        optParams.put("mb", lastVisit);
        optParams.put("div", section);

        if (range != null) {
            optParams.put("RANGE", range.toString());
        } else {
            // Used when the caller passes no range, asking for the first page from 0 with size 50.
            optParams.put("RANGE", PageRange2.of(0, 50).toString());
        }

        optParams.put("content", "list");
        optParams.put("showall", "1");

        ApiUtils.removeNullValues(optParams);

        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeListEntries(sysVer, mode, nAnchor, optParams));
        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getTreeListEntries(sysVer, mode, nAnchor, optParams))
                .retryWhen(RetryHandler.createDefault());

        return Objects.equals(mode, "folder") ?
                unwrapValue(request2) :
                mergeResults(request1, request2);
    }

    /**
     * Cache-first getCss lookup. The declared element type is CSSDao, though the chain inside is
     * untyped.
     */
    public static Observable<com.calvera.app.daos.CSSDao> fetchTopics() {
        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getCss());
        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getCss())
                .retryWhen(RetryHandler.createDefault());

        return mergeResults(request1, request2);
    }

    /**
     * Network-only call to updateBookmarkFolder. Success becomes true and any other status an
     * HttpException, as in fetchDetails.
     */
    public static Observable fetchRelated(String next, String refType) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).updateBookmarkFolder(next, refType))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(/* мажорная ошибка, что-то не так */
                                new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Сначала берётся значение из кэша; если его нет, выполняется сетевой запрос,
     * и полученное значение сохраняется в кэш.
     *
     * @param mLocal  запрос к кэшу
     * @param mRemote сетевой запрос
     */
    private static Observable mergeResults(Observable mLocal, Observable mRemote) {
        // Each cache emission is a CacheValue. A hit is passed on unchanged, and the network
        // observable is never subscribed.
        return mLocal.flatMap(local -> {
            CacheValue localData = (CacheValue) local;
            // Instance retrieved successfully from cache
            if (localData.getHasValue()) {
                return Observable.just(localData);
            } else {
                // On a miss the network request runs. Its payload is written to the cache under
                // the key of the cache lookup, so the next identical request is a hit.
                return mRemote.flatMap(remote -> {
                    CacheValue remoteData = (CacheValue) remote;
                    if (remoteData.getHasValue()) {
                        // Update cache with new value
                        Object value = remoteData.getValue();
                        // A network CacheValue that reports a value but holds null fails here with
                        // NullPointerException, before anything is cached.
                        Objects.requireNonNull(value);
                        cache.putCache(localData.getKey(), value);
                    }

                    // The remote CacheValue is emitted even without a payload. The unwrap step
                    // below then throws NullPointerException, so an empty network answer reaches
                    // the subscriber as an error.
                    return Observable.just(remoteData);
                });
            }
        }).flatMap(result -> {
            // Unwraps both cache hits and network results into the bare payload.
            Object value = ((CacheValue) result).getValue();
            Objects.requireNonNull(value);
            return Observable.just(value);
        });
    }

    /**
     * Used where the cache is bypassed. Emits the payload of each network CacheValue and fails
     * with NullPointerException when there is none. Nothing is written to the cache.
     */
    private static Observable unwrapValue(Observable mRemote) {
        return mRemote.flatMap(arg -> {
            Object value = ((CacheValue) arg).getValue();
            Objects.requireNonNull(value);
            return Observable.just(value);
        });
    }

    /**
     * Как {@link #mergeResults}, но в кэш попадают только кэшируемые документы, зоны документа
     * и списки фрагментов.
     */
    private static Observable chainResults(Observable chainOne, Observable chainTwo) {
        return chainOne.flatMap(local -> {
            CacheValue localData = (CacheValue) local;
            // Instance retrieved successfully from cache
            if (localData.getHasValue()) {
                return Observable.just(localData);
            } else {
                return chainTwo.flatMap(remote -> {
                    CacheValue remoteData = (CacheValue) remote;
                    // Operator precedence groups this as hasValue AND (a DocInfoDao whose
                    // getAccessInfo().isAlways() is true, OR a DocZoneContentDao whose isAlways()
                    // is true, OR any FragmentListDao). Other payloads, and those two types when
                    // isAlways() is false, are still returned but never stored.
                    if (remoteData.getHasValue()
                            && (remoteData.getValue() instanceof DocInfoDao
                                    && ((DocInfoDao) remoteData.getValue()).getAccessInfo().isAlways()
                            || remoteData.getValue() instanceof DocZoneContentDao
                                    && ((DocZoneContentDao) remoteData.getValue()).getAccessInfo().isAlways()
                            || remoteData.getValue() instanceof FragmentListDao)) {
                        // Update cache with new value
                        cache.putCache(localData.getKey(), remoteData.getValue());
                    }

                    return Observable.just(remoteData);
                });
            }
        }).flatMap(result -> {
            // As in mergeResults, a result without a payload ends the stream with
            // NullPointerException.
            Object value = ((CacheValue) result).getValue();
            Objects.requireNonNull(value);
            return Observable.just(value);
        });
    }

    /**
     * Cache-first getDictionary lookup keyed by base, edition and version.
     */
    public static Observable fetchVersion(String nBaseRef, String edition, String version) {
        return mergeResults(
                cachedSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getDictionary(nBaseRef, edition, version)),
                networkSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getDictionary(nBaseRef, edition, version))
                        .retryWhen(RetryHandler.createDefault()));
    }

    /**
     * Public entry point that always caches through chainResults. searchDocumentsNoCache is the
     * same call with caching switched off.
     */
    public static Observable searchDocuments(String lastVisit, String mode, String section, String documentId, boolean isExpanded, Integer currentFragment, Boolean requires24HoursRemaining, SearchCriteria searchCriteria, String sysVersion) {
        return searchDocuments(lastVisit, mode, section, documentId, isExpanded, currentFragment, requires24HoursRemaining,
                searchCriteria, true, sysVersion);
    }

    /**
     * Builds two maps: optParams for navigation (current fragment, direction, diff) and
     * docInfoParams for the search context. Search fields are applied only when
     * SearchCriteria.isEmptyCriteria says the criteria are not empty. Keyphrase fields are applied
     * only for a KeyphraseCriteria with isExpanded true.
     */
    private static Observable searchDocuments(String lastVisit, String mode, String section, String documentId, boolean isExpanded, Integer currentFragment, Boolean requires24HoursRemaining, SearchCriteria searchCriteria, boolean useCache, String sysVersion) {
        Map<String, String> optParams = new HashMap<>();
        Map<String, String> docInfoParams = new HashMap<>();

        // Применяем к запросу параметры переданного условия поиска
        if (!SearchCriteria.isEmptyCriteria(searchCriteria)) {
            if (searchCriteria.getBaseNode() != null) {
                docInfoParams.put("BASENODE", searchCriteria.getBaseNode());
            }

            if (searchCriteria.getCacheId() != null) {
                docInfoParams.put("cacheid", searchCriteria.getCacheId());
            }

            if (searchCriteria.getMode() != null) {
                docInfoParams.put("mode", searchCriteria.getMode());
            }

            if (searchCriteria instanceof KeyphraseCriteria) {
                KeyphraseCriteria keyphraseCriteria = (KeyphraseCriteria) searchCriteria;

                if (isExpanded) {
                    // The keyphrase gets the prefix "f,", so keyphrase "tax" is sent as
                    // textF7=f,tax.
                    docInfoParams.put("textF7", "f," + keyphraseCriteria.getKeyphrase());

                    if (currentFragment != null) {
                        optParams.put("current", currentFragment.toString());
                    }

                    if (requires24HoursRemaining != null) {
                        // true asks for "prev", false for "next", and null sends no direction.
                        optParams.put("direction", requires24HoursRemaining ? "prev" : "next");
                    }
                }
            }
        }

        // diff is set even without criteria; a null sysVersion is then dropped by
        // removeNullValues.
        optParams.put("diff", sysVersion);

        ApiUtils.removeNullValues(optParams);
        ApiUtils.removeNullValues(docInfoParams);

        Observable request1 = cachedSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getDocInfo(lastVisit, mode, section, documentId, optParams, docInfoParams));

        Observable request2 = networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getDocInfo(lastVisit, mode, section, documentId, optParams, docInfoParams))
                .retryWhen(RetryHandler.createDefault())
                .doOnNext(result -> {
                    // This runs in doOnNext on the network stream, before chainResults receives
                    // the value. The object passed to putCache is therefore already preprocessed,
                    // while cache hits skip this step. The null check covers network answers
                    // without a payload.
                    DocInfoDao resource = (DocInfoDao) ((CacheValue) result).getValue();

                    if (resource != null) {
                        if (resource.getPendingPreprocessFlags() != 0) {
                            resource.preprocess();
                        }
                    }
                });

        // With useCache false the network result is unwrapped directly, and nothing is read from
        // or written to the cache.
        return useCache ? chainResults(request1, request2) :
                request2.flatMap(result -> Observable.just((DocInfoDao) ((CacheValue) result).getValue()));
    }

    /**
     * Loads document info without search criteria. When needEvaluation is true and
     * isLedSameAsDocNumber() is false, a second lookup passes getEffectiveDocNumber() in the mode
     * position, and its result replaces the first one. Both lookups use the cache.
     */
    public static Observable searchDocumentInfo(String lastVisit, String mode, String section, String documentId, boolean needEvaluation, String sysVersion) {
        return searchDocuments(lastVisit, mode, section, documentId, false, null, null, null, sysVersion)
                .flatMap(result -> {
                    DocInfoDao docInfo = (DocInfoDao) result;

                    if (!docInfo.isLedSameAsDocNumber() && needEvaluation) {
                        return searchDocuments(lastVisit, docInfo.getEffectiveDocNumber(), section, documentId, false, null, null, null, sysVersion);
                    } else {
                        return Observable.just(docInfo);
                    }
                });
    }

    /**
     * Deletes the queued record keyed by category concatenated with action from the loader
     * storage, if storage exists; category "a" and action "b" give "ab". It then calls
     * getDocPackage, emits the successful Response itself rather than true, and uses the no-reauth
     * retry policy.
     */
    public static Observable submitEvent(String category, String action) {
        final DocumentLoader.StorageSink queue = DocumentLoader.getInstance().getStorage();
        if (queue != null) {
            String request = category + action;
            queue.deleteRecord(request);
        }

        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getDocPackage(category, action))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(x);
                    } else {
                        return Observable.error(/* мажорная ошибка, что-то не так */
                                new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createNoReauth());
    }

    public static Observable searchDocumentsNoCache(String lastVisit, String mode, String section, String documentId, boolean isExpanded, Integer currentFragment, Boolean requires24HoursRemaining, SearchCriteria searchCriteria, String sysVersion) {
        return searchDocuments(lastVisit, mode, section, documentId, isExpanded, currentFragment, requires24HoursRemaining,
                searchCriteria, false, sysVersion);
    }

    /**
     * downloadFile goes through the cache like the other reads, so a stored answer for the same
     * base reference is reused without a network call.
     */
    public static Observable fetchList(String nBaseRef) {
        return mergeResults(
                cachedSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).downloadFile(nBaseRef)),
                networkSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).downloadFile(nBaseRef))
                        .retryWhen(RetryHandler.createDefault()));
    }

    /**
     * Calls addFolder and reports success as true. Other statuses become HttpException for the
     * retry policy.
     */
    public static Observable fetchPageOf(String parentId, String name, int kind) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).addFolder(parentId, name, kind))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(/* мажорная ошибка, что-то не так */
                                new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Network-only call to createFolder. The raw result is emitted without a success check.
     */
    public static Observable fetchSettingValue(String nBaseRef, String systemVersion) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).createFolder(nBaseRef, systemVersion))
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * A null range is sent as null instead of a range string.
     */
    public static Observable fetchHistory(String nBaseRef, Integer oldFilter, PageRange2 range) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getBookmarksList(nBaseRef, oldFilter, range != null ? range.toString() : null))
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Network-only getMonitoredChanges with the default retry policy.
     */
    public static Observable fetchDocumentsByName(String nBaseRef) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getMonitoredChanges(nBaseRef))
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Calls deleteMonitored with the id string as given and emits true on success.
     */
    public static Observable fetchCollection(String foldersIds) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).deleteMonitored(foldersIds))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(/* мажорная ошибка, что-то не так */
                                new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Same null-range handling as fetchHistory, applied to getMonitoredList.
     */
    public static Observable fetchHistoryRange(PageRange2 range) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getMonitoredList(range != null ? range.toString() : null))
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Calls markMonitoredSeen for one item and emits true on success.
     */
    public static Observable fetchDetailsById(String monitoredId) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).markMonitoredSeen(monitoredId))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(/* мажорная ошибка, что-то не так */
                                new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Network-only addBookmarkFolder; the response is emitted as is.
     */
    public static Observable fetchAttribute(String xGroupId, String getModifier) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).addBookmarkFolder(xGroupId, getModifier))
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Downloads through fetchUrl and writes the body to a file in the app cache directory, named
     * after the response. It emits a FileDao with that name, the absolute path and the body's
     * content type.
     */
    public static Observable fetchFile(String downloadKey) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).fetchUrl(downloadKey))
                .flatMap(x -> {
                    Response response = (Response) x;
                    if (response.isSuccessful()) {
                        String fileName = ApiUtils.getFileNameFromUrl(response);

                        // Place incoming files at cache dir
                        File cacheDir = HttpClientConfigurerKt.getContext().getCacheDir();
                        File destination = new File(cacheDir, fileName);
                        // mkdirs ensures the directory exists before copyStream writes into it,
                        // and does nothing when it already exists.
                        cacheDir.mkdirs();

                        try {
                            String basePath = cacheDir.getCanonicalPath() + File.separator;
                            // Canonical paths resolve ".." and similar segments. A name that would
                            // land outside the cache directory fails with IOException before any
                            // byte is written.
                            if (!destination.getCanonicalPath().startsWith(basePath)) {
                                throw new IOException("Invalid file name: " + fileName);
                            }
                            ApiUtils.copyStream(destination, ((ResponseBody) response.body()).byteStream());
                            return Observable.just(new FileDao(fileName, destination.getAbsolutePath(),
                                    ((ResponseBody) response.body()).contentType().toString()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The I/O failure becomes the stream's error and reaches the retry
                            // handler like any other error.
                            return Observable.error(e);
                        }
                    } else {
                        /* мажорная ошибка, что-то не так */
                        return Observable.error(
                                new HttpException(response));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Network-only createFolderGroup with the default retry policy.
     */
    public static Observable fetchBookmarkInfo(String bookmarkId, String value) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).createFolderGroup(bookmarkId, value))
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Sends each document as a numbered parameter starting at 1: ["a", "b"] gives doc1=a and
     * doc2=b. An empty list sends an empty map. Network only, never cached.
     */
    public static Observable<UpdateInfoDao> fetchDocumentsInfo(List<String> documents) {
        Map<String, String> params = new HashMap<>();
        // Документы передаются как doc1, doc2, ...
        for (int index = 0; index < documents.size(); index++) {
            params.put("doc" + (index + 1), documents.get(index));
        }
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getUpdateInfo(params))
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * name and a non-empty comment go into the body map only when present, while label is passed
     * as is, null included. Success becomes true.
     */
    public static Observable editBookmark(String bookmarkId, String name, Integer label, String comment) {
        HashMap<String, String> params = new HashMap<>();
        if (name != null) {
            params.put("name", name);
        }
        if (comment != null && !comment.isEmpty()) {
            params.put("comment", comment);
        }
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).updateBookmark(bookmarkId, label, params))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Calls updateFolder with the bookmark id and the target, and emits true on success.
     */
    public static Observable moveBookmark(String bookmarkId, String target) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).updateFolder(bookmarkId, target))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * type.toString() is the list identifier for both the cache lookup and the network call.
     */
    public static Observable<com.calvera.app.daos.DocListDao> fetchDocList(DocListPageType type) {
        return mergeResults(
                cachedSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getCardList(type.toString())),
                networkSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getCardList(type.toString()))
                        .retryWhen(RetryHandler.createDefault()));
    }

    /**
     * ApiUtils.fillSearchParams fills both maps from the criteria, then diff is added and null
     * values are removed. Results go through chainResults, so a zone is stored only when its
     * access info says isAlways().
     */
    public static Observable loadDocZoneContent(String lastVisit, String mode, String section, String documentId, SearchCriteria searchCriteria, boolean isExpanded, String sysVersion) {
        Map<String, String> optParams = new HashMap<>();
        Map<String, String> zoneParams = new HashMap<>();
        ApiUtils.fillSearchParams(searchCriteria, isExpanded, optParams, zoneParams);
        optParams.put("diff", sysVersion);
        ApiUtils.removeNullValues(optParams);
        ApiUtils.removeNullValues(zoneParams);

        // Раздел из условия поиска имеет приоритет над переданным
        String zoneSection = searchCriteria != null && searchCriteria.getQuoteDst() != null ? searchCriteria.getQuoteDst() : section;

        return chainResults(
                cachedSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getDocZoneContent(lastVisit, mode, zoneSection, documentId, optParams, zoneParams)),
                networkSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getDocZoneContent(lastVisit, mode, zoneSection, documentId, optParams, zoneParams))
                        .retryWhen(RetryHandler.createDefault())
                        .doOnNext(result -> {
                            DocZoneContentDao content = (DocZoneContentDao) ((CacheValue) result).getValue();
                            // Preprocessing is skipped for empty or null HTML and when no flags
                            // are pending. It happens before chainResults may cache the object.
                            if (!TextUtils.isEmpty(content.getHtmlContent()) && content.getPendingPreprocessFlags() != 0) {
                                content.preprocess();
                            }
                        }));
    }

    /**
     * Downloads an export and saves it into a new AttachmentStorage, unpacking archives entry by
     * entry. It emits the storage only when at least one file was written.
     */
    public static Observable downloadFiles(String nBaseRef, String edition, String version) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).exportText(nBaseRef, edition, version))
                .flatMap(x -> {
                    Response response = (Response) x;
                    if (response.isSuccessful()) {
                        AttachmentStorage files = new AttachmentStorage();
                        String fileName = ApiUtils.getFileNameFromUrl(response);
                        boolean empty = true;
                        if (response.body() != null) {
                            // Any file name that contains ".zip" is treated as an archive. Each
                            // non-directory entry is written under its entry name, reading the zip
                            // stream up to the end of that entry.
                            if (fileName.contains(".zip")) {
                                try (ZipInputStream stream = new ZipInputStream(((ResponseBody) response.body()).byteStream())) {
                                for (ZipEntry entry = stream.getNextEntry(); entry != null; entry = stream.getNextEntry()) {
                                    if (!entry.isDirectory()) {
                                        files.writeFile(entry.getName(), stream);
                                        empty = false;
                                    }
                                }
                                }
                            } else {
                                try (InputStream in = ((ResponseBody) response.body()).byteStream()) {
                                    files.writeFile(fileName, in);
                                }
                                empty = false;
                            }
                        }
                        // A successful response without a body, or an archive with only directory
                        // entries, is reported as an HttpException.
                        if (empty) {
                            return Observable.error(new HttpException(response));
                        }
                        return Observable.just(files);
                    }
                    return Observable.error(new HttpException(response));
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * Cache-first searchPlus. The error handler sits after the retries, so it only sees errors
     * that RetryHandler gave up on.
     */
    public static Observable fetchSearchResults(String query, Integer lastFeature, boolean emptyOnNotFound) {
        return mergeResults(
                cachedSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).searchPlus(query, lastFeature)),
                networkSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).searchPlus(query, lastFeature))
                        .retryWhen(RetryHandler.createDefault()))
                .onErrorResumeNext(error -> {
                    Throwable throwable = (Throwable) error;
                    // При 404 можно вернуть пустой результат вместо ошибки
                    if (ApiUtils.isHttpStatus(throwable, 404) && emptyOnNotFound) {
                        return Observable.just(new SearchResultsDao());
                    }
                    return Observable.error(throwable);
                });
    }

    /**
     * Calls deleteFolder with the given value and emits true on success.
     */
    public static Observable submitValue(String value) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).deleteFolder(value))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * A null range is sent as null to getFoldersList.
     */
    public static Observable fetchRecentList(PageRange2 range) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getFoldersList(range != null ? range.toString() : null))
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * previous selects "prev", otherwise "next", around the given fragment. Results go through
     * chainResults, so any FragmentListDao answer is stored in the cache.
     */
    public static Observable loadDocPage(String lastVisit, String mode, String section, boolean previous, Integer fragment, String documentId, SearchCriteria searchCriteria, boolean isExpanded, String sysVersion) {
        Map<String, String> optParams = new HashMap<>();
        Map<String, String> pageParams = new HashMap<>();
        ApiUtils.fillSearchParams(searchCriteria, isExpanded, optParams, pageParams);
        optParams.put("diff", sysVersion);
        ApiUtils.removeNullValues(optParams);
        ApiUtils.removeNullValues(pageParams);
        return chainResults(
                cachedSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getFragmentList(lastVisit, mode, previous ? "prev" : "next", section, fragment, documentId, optParams, pageParams)),
                networkSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getFragmentList(lastVisit, mode, previous ? "prev" : "next", section, fragment, documentId, optParams, pageParams))
                        .retryWhen(RetryHandler.createDefault()));
    }

    /**
     * Cache-first getListCuts lookup with the default retry policy.
     */
    public static Observable<com.calvera.app.daos.ListCutsDao> fetchConfig() {
        return mergeResults(
                cachedSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getListCuts()),
                networkSource()
                        .flatMapObservable(sess -> ((CalveRaApi) sess).getListCuts())
                        .retryWhen(RetryHandler.createDefault()));
    }

    /**
     * Token login with the no-reauth policy: a 403 ends as an error instead of triggering
     * fetchSession. Success becomes true.
     */
    public static Observable authorize(String value) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).tokenAuth(value))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createNoReauth());
    }

    /**
     * Calls logout with the no-reauth policy and emits true on success.
     */
    public static Observable deauthorize() {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).logout())
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createNoReauth());
    }

    /**
     * Network-only addMonitored; the raw result is emitted.
     */
    public static Observable fetchBookmarkItems(String bookmarkId, int kind, Integer label) {
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).addMonitored(bookmarkId, kind, label))
                .retryWhen(RetryHandler.createDefault());
    }

    public static Observable registerPushToken(String token, PushServiceProviderId providerId) {
        // The key is derived once by PushKeys.buildKey from the token and provider, and is sent
        // together with both.
        String key = PushKeys.buildKey(token, providerId);
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).subscribePush(key, token, providerId))
                .retryWhen(RetryHandler.createDefault());
    }

    public static Observable refreshPushToken(String token, PushServiceProviderId providerId) {
        // Same key derivation as registerPushToken, here passed to getPushState.
        String key = PushKeys.buildKey(token, providerId);
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).getPushState(key, token, providerId))
                .retryWhen(RetryHandler.createDefault());
    }

    public static Observable unregisterPushToken(String token, PushServiceProviderId providerId) {
        // Same key derivation, passed to unsubscribePush. Success becomes true.
        String key = PushKeys.buildKey(token, providerId);
        return networkSource()
                .flatMapObservable(sess -> ((CalveRaApi) sess).unsubscribePush(key, token, providerId))
                .flatMap(x -> {
                    if (((Response) x).isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(new HttpException((Response) x));
                    }
                })
                .retryWhen(RetryHandler.createDefault());
    }

    /**
     * A null argument throws NullPointerException when it is unboxed.
     */
    public static Integer toInt(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Emissions move to the I/O scheduler. Nulls are skipped, and the first non-null API object
     * completes the Maybe, so a request waits until a session API exists.
     */
    static Maybe networkSource() {
        return sessionStore.observeApi().observeOn(scheduler).filter(api -> api != null).firstElement();
    }

    /**
     * Same as networkSource but reads from the request cache's subject. The object is cast to the
     * same CalveRaApi interface, so each endpoint is called identically on both sources.
     */
    static Maybe cachedSource() {
        return cache.getSubject().observeOn(scheduler).filter(api -> api != null).firstElement();
    }

    /**
     * Повторяет запрос не более двух раз: при 403 заново открывает сессию (если это разрешено),
     * при 503/504/428 ждёт перед повтором, при 401 передаёт ошибку обработчику авторизации.
     */
    private static class RetryHandler implements io.reactivex.functions.Function {
        /**
         * Counts errors handled by this instance. Each create call builds a new handler, so each
         * chain that calls retryWhen gets its own counter.
         */
        private int attempts;
        private boolean skipReauth;

        private RetryHandler(boolean skipReauth) {
            this.skipReauth = skipReauth;
        }

        /**
         * Returning an emitting source makes retryWhen resubscribe, and returning an error ends
         * the chain. For example, a 503 waits 5 seconds and retries, while a 403 refreshes the
         * session unless skipReauth is set.
         */
        private ObservableSource handleError(Throwable e) {
            // Post-increment: the first error sees 0 and the second sees 1, both of which can
            // retry. The third sees 2 and falls through, so there are at most two retries.
            if (attempts++ < 2) {
                if (ApiUtils.isHttpStatus(e, 403) && !this.skipReauth) {
                    return DocumentApi.fetchSession();
                }
                if (ApiUtils.isHttpStatus(e, 503)) {
                    return Observable.timer(5000L, TimeUnit.MILLISECONDS);
                }
                if (ApiUtils.isHttpStatus(e, 504)) {
                    return Observable.timer(5000L, TimeUnit.MILLISECONDS);
                }
                if (ApiUtils.isHttpStatus(e, 428)) {
                    DocumentLoader.Listener reporter = DocumentLoader.getInstance().getErrorHandler();
                    if (reporter != null) {
                        reporter.report(new IllegalStateException("HTTP 428 was caught!", e));
                    }
                    // A 428 is reported to the loader's error handler when one is set, then
                    // retried after 500 ms.
                    return Observable.timer(500L, TimeUnit.MILLISECONDS);
                }
                if (ApiUtils.isHttpStatus(e, 401)) {
                    DocumentLoader.ErrorMapper handler = DocumentLoader.getInstance().getErrorMapper();
                    if (handler != null) {
                        // What happens to a 401 is up to the mapper. With no mapper the error
                        // falls through to Observable.error below.
                        return handler.mapError(e);
                    }
                }
            }
            // Any other status, or a third error, ends the chain with the original error.
            return Observable.error(e);
        }

        static RetryHandler createDefault() {
            return new RetryHandler(false);
        }

        static RetryHandler createNoReauth() {
            return new RetryHandler(true);
        }

        /**
         * retryWhen hands over the observable of upstream errors, and each error is mapped through
         * handleError.
         */
        @Override
        public Object apply(Object o) {
            // `o` is cast to `Observable`; the framework calling `apply` is expected to pass exactly
            // that.
            return handleErrors((Observable) o);
        }

        /**
         * flatMap keeps one decision per error, and the shared attempts counter caps the retries.
         */
        public Observable handleErrors(Observable errors) {
            return errors.flatMap(error -> handleError((Throwable) error));
        }
    }
}
