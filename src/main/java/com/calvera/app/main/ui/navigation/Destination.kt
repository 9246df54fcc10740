/*
 * Lists the app's navigation routes as string templates whose {name} parts are route arguments,
 * plus two mode enums. findByRoute maps a raw template string back to its entry.
 */
package com.calvera.app.main.ui.navigation

enum class Destination(val route: String) {
  /**
   * DeepLink uses this template string, placeholder included, both as a navigation target and as a
   * popUpTo target.
   */
  Main("main?query={query}"),

  /**
   * DeepLink fills this template by hand, for example "news?isFromDeepLink=true".
   */
  News("news?isFromDeepLink={isFromDeepLink}"),
  Codex("codex"),
  Info("info"),
  Review("review"),
  Fav("fav"),
  History("history"),

  /**
   * The mode path argument takes a QueryMode name, for example "query/SearchPlus".
   */
  Query("query/{mode}?query={query}"),
  Social("social"),

  About("about"),
  Preferences("preferences"),

  AdvancedSearch("advancedSearch?data={search_card}&fix_syntax_text={fix_syntax_text}&fix_syntax_name={fix_syntax_name}"),
  SearchPlus("searchPlus?preset={preset}&type={type}&query={query}&fix_syntax={fix_syntax}"),
  Search("search?query={query}&actual_edition={actual_edition}&doc_open_source_type={doc_open_source_type}&search_source={search_source}"),
  Refine("refine?query={query}&cache_id={cache_id}&tree_uid={tree_uid}&search_mode={search_mode}&from={from}&actual_edition={actual_edition}&doc_open_source_type={doc_open_source_type}&search_source={search_source}&fix_syntax={fix_syntax}"),
  Bookmark("bookmark?base={base}&n={n}&top={top}&bottom={bottom}"),
  BookmarkSync("bookmark_sync?base={base}&n={n}&top={top}&bottom={bottom}"),

  DocAccess("docAccess?arg_access={arg_access}"),

  Auth("auth?code={code}"),
  FavBookmarks("bookmarks"),
  BookmarksSync("bookmarksSync?parent_id={parent_id}"),
  Folders("folders?folder_id={folder_id}"),

  Control("control"),
  Storage("storage"),
  /**
   * The placeholder is arg_url, not url.
   */
  Download("download?url={arg_url}");

  enum class AccessDeniedMode {
    EVENING, WEEKEND, NEVER, MISSING
  }

  enum class QueryMode {
    SearchPlus,
    TextF7,
    Refine,
    Name,
    Text,
    Category,
    Authority,
    Number;
  }

  companion object {
    /**
     * Matching is exact against the template, so "codex" is found but a filled route like
     * "news?isFromDeepLink=true" is not. Null or no match returns null.
     */
    fun findByRoute(route: String?) : Destination? = entries.firstOrNull { it.route == route }
  }
}
