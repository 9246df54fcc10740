package com.calvera.app.retrofit.api;

import Z6.c_2;
import Z6.d_2;
import Z6.e_2;
import Z6.f_2;
import Z6.k_2;
import Z6.o_2;
import Z6.t_2;
import Z6.u_2;
import Z6.w_2;
import Z6.y_2;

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

import u5.h_2;

/**
 * Every endpoint targets online.cgi and is chosen by its fixed req value. Fixed flags such as
 * instant=1 or min=100 stay in the path. ResponseConverterFactory builds the CacheValue-wrapped
 * results and the bare UpdateInfoDao, AccountDao and RefreshDao results. A new DAO return type
 * therefore needs a branch there too.
 */
interface CalveRaApi {
    @f_2("online.cgi?req=card")
    h_2<CacheValue<CardDao>> getCard();

    /**
     * Uses the same req=card as getCard, but adds instant=1 and a page, and parses the result as a
     * document list rather than a card.
     */
    @f_2("online.cgi?req=card&instant=1")
    h_2<CacheValue<DocListDao>> getCardList(@t_2("page") String page);

    /**
     * mode=splus and content=list are fixed in the path. Only the search text and the preset vary.
     */
    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=query&mode=splus&content=list")
    h_2<CacheValue<SearchResultsDao>> searchPlus(
            @c_2("SEARCHPLUS") String searchString,
            @c_2("PRESET") Integer presetCode);

    @f_2("online.cgi?req=listcuts")
    h_2<CacheValue<ListCutsDao>> getListCuts();


    /**
     * Raw response: the body is not parsed, so the caller reads and closes it.
     */
    @f_2("online.cgi?req=export&page=text")
    @w_2
    h_2<Response<ResponseBody>> exportText(
            @t_2("base") String base,
            @t_2("n") String n,
            @t_2("type") String type);

    /**
     * The three tree-list variants post to req=query and parse the same TreeListDao. They differ
     * only in how the fields are supplied.
     */
    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=query")
    h_2<CacheValue<TreeListDao>> getTreeList(
            @c_2("cacheid") String cacheid,
            @c_2("BASENODE") String basenode,
            @d_2 Map<String, String> textF5,
            @d_2 Map<String, String> textF6);

    /**
     * Takes the fields that getTreeList gets by name (BASENODE, cacheid) in a map instead.
     * ApiUtils.fillSearchParams writes those keys into its textF map.
     */
    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=query")
    h_2<CacheValue<TreeListDao>> getTreeListWithMaps(
            @u_2 Map<String, String> textFiltered,
            @d_2 Map<String, String> textF5,
            @d_2 Map<String, String> textF6);

    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=query")
    h_2<CacheValue<TreeListDao>> getTreeListByParams(
            @d_2 Map<String, String> params);

    /**
     * Posts to the same req=query endpoint, but the result is parsed as TreeListEntriesDao.
     */
    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=query")
    h_2<CacheValue<TreeListEntriesDao>> getTreeListEntries(
            @c_2("cacheid") String cacheid,
            @c_2("mode") String mode,
            @c_2("BASENODE") String baseNode,
            @d_2 Map<String, String> params);

    /**
     * Not wrapped in CacheValue, so RawDaoConverter converts it. The DAO is still validated.
     */
    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=updateinfo")
    h_2<UpdateInfoDao> getUpdateInfo(
            @d_2 Map<String, String> params);

    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=syntax&variant=2")
    h_2<CacheValue<SyntaxDao>> getSyntax(
            @c_2("t") String t);

    @f_2("online.cgi?req=css&filename=android-native.css")
    h_2<CacheValue<CSSDao>> getCss();

    @f_2("online.cgi?req=dict")
    h_2<CacheValue<DictDao>> getDictionary(@t_2("div") String divId,
                                           @t_2("n") String n,
                                           @t_2("filter") String filter);

    /**
     * The converter keeps only the content type and length; the body is never read into the
     * FileDao. The length is -1 when the server does not send one.
     */
    @f_2
    h_2<CacheValue<FileDao>> downloadFile(@y_2 String url);

    /**
     * Returns the raw body for any URL. ApiUtils.getFileNameFromUrl can derive a file name from
     * such a response.
     */
    @f_2
    h_2<Response<ResponseBody>> fetchUrl(@y_2 String url);

    /**
     * The converter ignores the body and returns an empty RefreshDao, so only success or failure
     * matters.
     */
    @f_2("online.cgi?req=refresh2")
    h_2<RefreshDao> refresh();

    /**
     * Returns the package as raw bytes, with no DAO parsing or validation.
     */
    @f_2("online.cgi?req=doc&withtext=1&format=package&min=100")
    h_2<Response<ResponseBody>> getDocPackage(
            @t_2("base") String base,
            @t_2("n") String n
    );

    /**
     * Bare AccountDao, converted and validated by RawDaoConverter.
     */
    @f_2("online.cgi?req=account&op=read")
    h_2<AccountDao> getAccount();

    @o_2("online.cgi?req=account&op=logout")
    h_2<Response<ResponseBody>> logout();

    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=auth&op=tokenauth")
    h_2<Response<ResponseBody>> tokenAuth(@c_2("token") String token);

    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=doc&stepEP=1&content=1")
    h_2<CacheValue<FragmentListDao>> getFragmentList(
            @t_2("base") String base,
            @t_2("n") String n,
            @t_2("direction") String direction,
            @t_2("zone") String zone,
            @t_2("current") Integer current,
            @t_2("points") String points,
            @u_2 Map<String, String> flagsTextF,
            @d_2 Map<String, String> params
    );

    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=doc")
    h_2<CacheValue<DocZoneContentDao>> getDocZoneContent(
            @t_2("base") String base,
            @t_2("n") String n,
            @t_2("dst") String dst,
            @t_2("zone") String zone,
            @u_2 Map<String, String> flagsTextF,
            @d_2 Map<String, String> params
    );

    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=doc&min=100")
    h_2<CacheValue<DocInfoDao>> getDocInfo(
            @t_2("base") String base,
            @t_2("n") String n,
            @t_2("dst") String dst,
            @t_2("from") String from,
            @u_2 Map<String, String> flagsTextF,
            @d_2 Map<String, String> params
    );

    /**
     * State, subscribe and unsubscribe take the same three values. The provider is a
     * PushServiceProviderId, for example PushServiceProviders.getFcmProvider().
     */
    @f_2("online.cgi?req=api&origreq=pushservice&op=state")
    h_2<ViewPushSubscription200Response> getPushState(
            @t_2("pushSubscriptionId") String pushSubscriptionId,
            @t_2("token") String token,
            @t_2("serviceProvider") PushServiceProviderId serviceProvider
    );

    @o_2("online.cgi?req=api&origreq=pushservice&op=subscribe")
    h_2<ViewPushSubscription200Response> subscribePush(
            @t_2("pushSubscriptionId") String pushSubscriptionId,
            @t_2("token") String token,
            @t_2("serviceProvider") PushServiceProviderId serviceProvider
    );

    @o_2("online.cgi?req=api&origreq=pushservice&op=unsubscribe")
    h_2<Response<ResponseBody>> unsubscribePush(
            @t_2("pushSubscriptionId") String pushSubscriptionId,
            @t_2("token") String token,
            @t_2("serviceProvider") PushServiceProviderId serviceProvider
    );

    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @o_2("online.cgi?req=autofill")
    h_2<CacheValue<SearchHintsDao>> getSearchHints(
            @c_2("filter") String filter,
            @t_2("hintsonly") Integer hintsOnly
    );

    /* Monitored list */
    @f_2("online.cgi?req=api&origreq=monitored&op=list")
    h_2<MonitoredList> getMonitoredList(@t_2("range") String range);

    /**
     * n is a primitive int and can never be null; label is a boxed Integer and can.
     */
    @o_2("online.cgi?req=api&origreq=monitored&op=add")
    h_2<MonitoredAdded> addMonitored(
            @t_2("base") String base,
            @t_2("n") int n,
            @t_2("label") Integer label
    );

    @o_2("online.cgi?req=api&origreq=monitored&op=delete")
    h_2<Response<ResponseBody>> deleteMonitored(@t_2("id") String id);

    @o_2("online.cgi?req=api&origreq=monitored&op=seen")
    h_2<Response<ResponseBody>> markMonitoredSeen(@t_2("id") String id);

    @f_2("online.cgi?req=api&origreq=monitored&op=changes")
    h_2<MonitoredChanges> getMonitoredChanges(@t_2("id") String id);

    /* Bookmarks */
    @f_2("online.cgi?req=api&origreq=bookmarks&op=list")
    h_2<BookmarksList> getBookmarksList(
            @t_2("parent") String parent,
            @t_2("levels") Integer levels,
            @t_2("range") String range
    );

    @o_2("online.cgi?req=api&origreq=bookmarks&op=delete")
    h_2<Response<ResponseBody>> deleteBookmark(@t_2("id") String id);

    @o_2("online.cgi?req=api&origreq=bookmarks&op=addfolder")
    h_2<BookmarksAddFolder> addBookmarkFolder(
            @t_2("parent") String parentId,
            @t_2("name") String name
    );

    @o_2("online.cgi?req=api&origreq=bookmarks&op=updatefolder")
    h_2<Response<ResponseBody>> updateBookmarkFolder(
            @t_2("id") String id,
            @t_2("name") String name
    );

    /**
     * lasted is boxed and may be null. Any further fields come in params.
     */
    @e_2
    @o_2("online.cgi?req=api&origreq=bookmarks&op=update")
    h_2<Response<ResponseBody>> updateBookmark(
            @t_2("id") String id,
            @t_2("lasted") Integer lasted,
            @d_2 Map<String, String> params
    );

    /**
     * Fields are split by value type into String, Integer and OffsetDateTime maps, plus
     * extraFields. base and n identify the document.
     */
    @e_2
    @o_2("online.cgi?req=api&origreq=bookmarks&op=add")
    h_2<BookmarksAddBookmark> addBookmark(
            @t_2("base") String base,
            @t_2("n") int n,
            @u_2 Map<String, String> textFields,
            @u_2 Map<String, Integer> intFields,
            @u_2 Map<String, OffsetDateTime> datetimeFields,
            @d_2 Map<String, String> extraFields
    );

    /* Folders */
    @f_2("online.cgi?req=api&origreq=folders&op=list")
    h_2<FoldersList> getFoldersList(
            @t_2("range") String range
    );

    /**
     * createFolder is the op=addfolder call. addFolder below, despite its name, uses op=add and
     * sends a document's base and n under parent.
     */
    @o_2("online.cgi?req=api&origreq=folders&op=addfolder")
    h_2<FoldersAddFolder> createFolder(
            @t_2("parent") String parentId,
            @t_2("name") String name
    );

    @o_2("online.cgi?req=api&origreq=folders&op=add")
    h_2<Response<ResponseBody>> addFolder(
            @t_2("parent") String parentId,
            @t_2("base") String base,
            @t_2("n") int n
    );

    @o_2("online.cgi?req=api&origreq=folders&op=addgroup")
    h_2<FoldersAddGroup> createFolderGroup(
            @t_2("parent") String parentId,
            @t_2("name") String name
    );

    @o_2("online.cgi?req=api&origreq=folders&op=update")
    h_2<Response<ResponseBody>> updateFolder(
            @t_2("id") String id,
            @t_2("name") String name
    );

    @o_2("online.cgi?req=api&origreq=folders&op=deletefolder")
    h_2<Response<ResponseBody>> deleteFolder(@t_2("id") String id);

}
