/*
 * Declares the Retrofit calls to the online.cgi script; each picks its operation with the req
 * query parameter and returns an RxJava Observable. CacheValue<...>, UpdateInfoDao, RefreshDao and
 * AccountDao results match handlers in ResponseConverterFactory. Response<ResponseBody> hands the
 * raw status and body to the caller. For the other model types that factory returns null, so
 * another converter must handle them. Null @Query and @Field arguments are left out of the
 * request, while maps must hold no null values.
 */
package com.calvera.app.retrofit.api;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.calvera.app.daos.AccountDao;
import com.calvera.app.daos.CSSDao;
import com.calvera.app.daos.CardDao;
import com.calvera.app.daos.DictDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocListDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.app.daos.FileDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.daos.ListCutsDao;
import com.calvera.app.daos.RefreshDao;
import com.calvera.app.daos.SearchHintsDao;
import com.calvera.app.daos.SearchResultsDao;
import com.calvera.app.daos.SyntaxDao;
import com.calvera.app.daos.TreeListDao;
import com.calvera.app.daos.TreeListEntriesDao;
import com.calvera.app.daos.UpdateInfoDao;
import com.calvera.online.retrofit.model.BookmarksAddBookmark;
import com.calvera.online.retrofit.model.BookmarksAddFolder;
import com.calvera.online.retrofit.model.BookmarksList;
import com.calvera.online.retrofit.model.FoldersAddFolder;
import com.calvera.online.retrofit.model.FoldersAddGroup;
import com.calvera.online.retrofit.model.FoldersList;
import com.calvera.online.retrofit.model.MonitoredAdded;
import com.calvera.online.retrofit.model.MonitoredChanges;
import com.calvera.online.retrofit.model.MonitoredList;
import com.calvera.online.retrofit.model.PushServiceProviderId;
import com.calvera.online.retrofit.model.ViewPushSubscription200Response;

import java.time.OffsetDateTime;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import io.reactivex.Observable;

public interface CalveRaApi {
    /**
     * Parsed into a CardDao by DaoConverter, which validates it before wrapping it in a
     * CacheValue.
     */
    @GET("online.cgi?req=card")
    Observable<CacheValue<CardDao>> getCard();

    /**
     * instant=1 is fixed in the path; only page varies.
     */
    @GET("online.cgi?req=card&instant=1")
    Observable<CacheValue<DocListDao>> getCardList(@Query("page") String page);

    /**
     * A null presetCode drops the PRESET field, so only SEARCHPLUS is posted.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=query&mode=splus&content=list")
    Observable<CacheValue<SearchResultsDao>> searchPlus(
            @Field("SEARCHPLUS") String searchString,
            @Field("PRESET") Integer presetCode);

    @GET("online.cgi?req=listcuts")
    Observable<CacheValue<ListCutsDao>> getListCuts();


    @GET("online.cgi?req=export&page=text")
    @Streaming
    Observable<Response<ResponseBody>> exportText(
            @Query("base") String base,
            @Query("n") String n,
            @Query("type") String type);

    /**
     * Both field maps are appended to the form body after cacheid and BASENODE; a key present in
     * both maps is sent twice.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=query")
    Observable<CacheValue<TreeListDao>> getTreeList(
            @Field("cacheid") String cacheid,
            @Field("BASENODE") String basenode,
            @FieldMap Map<String, String> textF5,
            @FieldMap Map<String, String> textF6);

    /**
     * textFiltered goes into the URL query string while the other two maps go into the form body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=query")
    Observable<CacheValue<TreeListDao>> getTreeListWithMaps(
            @QueryMap Map<String, String> textFiltered,
            @FieldMap Map<String, String> textF5,
            @FieldMap Map<String, String> textF6);

    /**
     * Every form field comes from params, for instance a map filled by ApiUtils.fillSearchParams.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=query")
    Observable<CacheValue<TreeListDao>> getTreeListByParams(
            @FieldMap Map<String, String> params);

    /**
     * cacheid, mode and BASENODE are named fields; params adds the rest to the same body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=query")
    Observable<CacheValue<TreeListEntriesDao>> getTreeListEntries(
            @Field("cacheid") String cacheid,
            @Field("mode") String mode,
            @Field("BASENODE") String baseNode,
            @FieldMap Map<String, String> params);

    /**
     * Not wrapped in CacheValue; RawDaoConverter parses and validates the UpdateInfoDao directly.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=updateinfo")
    Observable<UpdateInfoDao> getUpdateInfo(
            @FieldMap Map<String, String> params);

    /**
     * variant=2 is fixed; t is posted as the only form field.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=syntax&variant=2")
    Observable<CacheValue<SyntaxDao>> getSyntax(
            @Field("t") String t);

    /**
     * ResponseConverterFactory yields an empty CSSDao when the response is not labelled text/css.
     */
    @GET("online.cgi?req=css&filename=android-native.css")
    Observable<CacheValue<CSSDao>> getCss();

    /**
     * All three are query parameters, and any null one is omitted from the URL.
     */
    @GET("online.cgi?req=dict")
    Observable<CacheValue<DictDao>> getDictionary(@Query("div") String divId,
                                           @Query("n") String n,
                                           @Query("filter") String filter);

    /**
     * url is resolved against the base URL; the converter keeps only the content type and never
     * reads the body.
     */
    @GET
    Observable<CacheValue<FileDao>> downloadFile(@Url String url);

    /**
     * Same kind of request as downloadFile, but the caller gets the raw response with status,
     * headers and body.
     */
    @GET
    Observable<Response<ResponseBody>> fetchUrl(@Url String url);

    /**
     * The converter closes the body unread and returns an empty RefreshDao, so only success or
     * failure reaches the caller.
     */
    @GET("online.cgi?req=refresh2")
    Observable<RefreshDao> refresh();

    /**
     * Returns the raw body; base and n are appended after the fixed parameters.
     */
    @GET("online.cgi?req=doc&withtext=1&format=package&min=100")
    Observable<Response<ResponseBody>> getDocPackage(
            @Query("base") String base,
            @Query("n") String n
    );

    /**
     * AccountDao is parsed by RawDaoConverter and validated, without a CacheValue wrapper.
     */
    @GET("online.cgi?req=account&op=read")
    Observable<AccountDao> getAccount();

    @POST("online.cgi?req=account&op=logout")
    Observable<Response<ResponseBody>> logout();

    /**
     * The token is posted as a form field rather than placed in the URL.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=auth&op=tokenauth")
    Observable<Response<ResponseBody>> tokenAuth(@Field("token") String token);

    /**
     * Mixes both encodings: base through points and flagsTextF go into the query string, and
     * params goes into the form body; a null current is omitted.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=doc&stepEP=1&content=1")
    Observable<CacheValue<FragmentListDao>> getFragmentList(
            @Query("base") String base,
            @Query("n") String n,
            @Query("direction") String direction,
            @Query("zone") String zone,
            @Query("current") Integer current,
            @Query("points") String points,
            @QueryMap Map<String, String> flagsTextF,
            @FieldMap Map<String, String> params
    );

    /**
     * The result is built by DocZoneContentDao.parseFromXml with 3 as its second argument, not by
     * a constructor.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=doc")
    Observable<CacheValue<DocZoneContentDao>> getDocZoneContent(
            @Query("base") String base,
            @Query("n") String n,
            @Query("dst") String dst,
            @Query("zone") String zone,
            @QueryMap Map<String, String> flagsTextF,
            @FieldMap Map<String, String> params
    );

    /**
     * min=100 is fixed; flagsTextF joins the query string and params joins the form body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=doc&min=100")
    Observable<CacheValue<DocInfoDao>> getDocInfo(
            @Query("base") String base,
            @Query("n") String n,
            @Query("dst") String dst,
            @Query("from") String from,
            @QueryMap Map<String, String> flagsTextF,
            @FieldMap Map<String, String> params
    );

    /**
     * Retrofit writes serviceProvider into the query through its string conversion of the enum, by
     * default toString; PushServiceProviders.getFcmProvider supplies FCM.
     */
    @GET("online.cgi?req=api&origreq=pushservice&op=state")
    Observable<ViewPushSubscription200Response> getPushState(
            @Query("pushSubscriptionId") String pushSubscriptionId,
            @Query("token") String token,
            @Query("serviceProvider") PushServiceProviderId serviceProvider
    );

    /**
     * Same three query parameters as getPushState, sent as a POST with an empty body.
     */
    @POST("online.cgi?req=api&origreq=pushservice&op=subscribe")
    Observable<ViewPushSubscription200Response> subscribePush(
            @Query("pushSubscriptionId") String pushSubscriptionId,
            @Query("token") String token,
            @Query("serviceProvider") PushServiceProviderId serviceProvider
    );

    /**
     * With a Response<ResponseBody> type the response is emitted even for error statuses, so
     * callers check its code.
     */
    @POST("online.cgi?req=api&origreq=pushservice&op=unsubscribe")
    Observable<Response<ResponseBody>> unsubscribePush(
            @Query("pushSubscriptionId") String pushSubscriptionId,
            @Query("token") String token,
            @Query("serviceProvider") PushServiceProviderId serviceProvider
    );

    /**
     * filter travels in the form body but hintsonly in the query string.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("online.cgi?req=autofill")
    Observable<CacheValue<SearchHintsDao>> getSearchHints(
            @Field("filter") String filter,
            @Query("hintsonly") Integer hintsOnly
    );

    /* Monitored list */
    @GET("online.cgi?req=api&origreq=monitored&op=list")
    Observable<MonitoredList> getMonitoredList(@Query("range") String range);

    /**
     * n is a primitive int and so is always sent, while a null label is left out.
     */
    @POST("online.cgi?req=api&origreq=monitored&op=add")
    Observable<MonitoredAdded> addMonitored(
            @Query("base") String base,
            @Query("n") int n,
            @Query("label") Integer label
    );

    @POST("online.cgi?req=api&origreq=monitored&op=delete")
    Observable<Response<ResponseBody>> deleteMonitored(@Query("id") String id);

    @POST("online.cgi?req=api&origreq=monitored&op=seen")
    Observable<Response<ResponseBody>> markMonitoredSeen(@Query("id") String id);

    @GET("online.cgi?req=api&origreq=monitored&op=changes")
    Observable<MonitoredChanges> getMonitoredChanges(@Query("id") String id);

    /* Bookmarks */
    @GET("online.cgi?req=api&origreq=bookmarks&op=list")
    Observable<BookmarksList> getBookmarksList(
            @Query("parent") String parent,
            @Query("levels") Integer levels,
            @Query("range") String range
    );

    /**
     * id is the only parameter and travels in the query string even though this is a POST.
     */
    @POST("online.cgi?req=api&origreq=bookmarks&op=delete")
    Observable<Response<ResponseBody>> deleteBookmark(@Query("id") String id);

    /**
     * parent and name go in the query string; the reply is parsed as BookmarksAddFolder.
     */
    @POST("online.cgi?req=api&origreq=bookmarks&op=addfolder")
    Observable<BookmarksAddFolder> addBookmarkFolder(
            @Query("parent") String parentId,
            @Query("name") String name
    );

    @POST("online.cgi?req=api&origreq=bookmarks&op=updatefolder")
    Observable<Response<ResponseBody>> updateBookmarkFolder(
            @Query("id") String id,
            @Query("name") String name
    );

    @FormUrlEncoded
    @POST("online.cgi?req=api&origreq=bookmarks&op=update")
    Observable<Response<ResponseBody>> updateBookmark(
            @Query("id") String id,
            @Query("lasted") Integer lasted,
            @FieldMap Map<String, String> params
    );

    /**
     * All three query maps are flattened into the URL, OffsetDateTime values through their string
     * conversion, and extraFields goes into the form body; a key used in two maps is sent twice.
     */
    @FormUrlEncoded
    @POST("online.cgi?req=api&origreq=bookmarks&op=add")
    Observable<BookmarksAddBookmark> addBookmark(
            @Query("base") String base,
            @Query("n") int n,
            @QueryMap Map<String, String> textFields,
            @QueryMap Map<String, Integer> intFields,
            @QueryMap Map<String, OffsetDateTime> datetimeFields,
            @FieldMap Map<String, String> extraFields
    );

    /* Folders */
    @GET("online.cgi?req=api&origreq=folders&op=list")
    Observable<FoldersList> getFoldersList(
            @Query("range") String range
    );

    /**
     * createFolder sends a name with op=addfolder and gets FoldersAddFolder back; addFolder sends
     * base and n with op=add and gets only the raw response.
     */
    @POST("online.cgi?req=api&origreq=folders&op=addfolder")
    Observable<FoldersAddFolder> createFolder(
            @Query("parent") String parentId,
            @Query("name") String name
    );

    @POST("online.cgi?req=api&origreq=folders&op=add")
    Observable<Response<ResponseBody>> addFolder(
            @Query("parent") String parentId,
            @Query("base") String base,
            @Query("n") int n
    );

    @POST("online.cgi?req=api&origreq=folders&op=addgroup")
    Observable<FoldersAddGroup> createFolderGroup(
            @Query("parent") String parentId,
            @Query("name") String name
    );

    @POST("online.cgi?req=api&origreq=folders&op=update")
    Observable<Response<ResponseBody>> updateFolder(
            @Query("id") String id,
            @Query("name") String name
    );

    @POST("online.cgi?req=api&origreq=folders&op=deletefolder")
    Observable<Response<ResponseBody>> deleteFolder(@Query("id") String id);

}
