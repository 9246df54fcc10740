/*
 * Converts link strings, stored bookmark rows, search result rows and annotation text into the
 * app's model types. String.toAction parses a link and, for an instant search only, runs a tree
 * fetch and then a one-item search page, so it throws when either call fails or returns nothing.
 * Bookmark conversion builds one document item with Position.Unknown plus one BookmarkItem per
 * stored bookmark, all sharing the document's base, docNum and target. Search row conversion
 * expands one row into a flat SearchItem list whose entries share status, restriction and the
 * caller's action factory.
 */
package com.calvera.onlinex.internal

import androidx.compose.ui.text.AnnotatedString
import app.search.ControlListItem
import app.search.Preview
import app.search.SearchItem
import app.search.TreeListResult
import com.calvera.app.daos.DocItemDao
import com.calvera.app.daos.SearchResultsItemDao
import com.calvera.app.storage.bookmarks.BookmarkDb
import com.calvera.app.storage.bookmarks.BookmarkRootWithBookmarks
import com.calvera.onlinex.api.ApiAction
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.ApiSearch
import com.calvera.onlinex.api.ApiTreeList
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import com.calvera.onlinex.model.DocStatus
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Restriction
import com.calvera.onlinex.model.Target

// An instant search action is resolved to the action of the first search result
internal suspend fun String.toAction(
  api: ApiAction,
  apiTreeList: ApiTreeList,
  apiSearch: ApiSearch
): Action {
  val action = api.parseLink(this)
  // Actions that are not searches, and searches that are not instant, are returned as parsed, with
  // no network calls.
  if (action !is Action.Search) return action
  if (!action.isInstant) return action
  // getOrThrow rethrows the fetch failure to the caller.
  val searchState = apiTreeList.fetchTree(action.query).getOrThrow()
  // Any tree result other than NotEmpty is treated as having no results.
  if (searchState !is TreeListResult.NotEmpty)
    throw IllegalArgumentException("No results")
  // The range 1..1 asks for just the first result. first() throws if the returned page has no
  // items.
  val item = apiSearch.get(
    searchState.cacheId,
    searchState.searchMode,
    IntRange(1, 1),
    searchState.selected.treeUid
  ).getOrThrow().items.first()
  // The result's action is returned as is, even if it is itself a search; it is not resolved
  // again.
  return item.action
}

/**
 * A null bookmarkName becomes an empty name, and a missing par gives Position.Unknown.
 */
internal fun BookmarkDb.toBookmark(base: String, docNum: String, target: Target): BookmarkItem {
  return BookmarkItem(
    name = bookmarkName ?: "",
    action = Action.ActionData(
      base = base,
      docNum = docNum,
      target = target,
      position = if (par != null) Position.Paragraph(par) else Position.Unknown
    ),
    id = id
  )
}

internal fun BookmarkRootWithBookmarks.toBookmarkedDocument(
  docNameParser: ResponseParser,
  target: Target
): Pair<BookmarkDocItem, List<BookmarkItem>> {
  // valueOf throws IllegalArgumentException when dtil is not an enum constant name; the raw dtil
  // is also kept as originalName.
  return BookmarkDocItem(
    id = docItem.id,
    base = docItem.base,
    docNum = docItem.docNum,
    docStatus = DocItemDao.DocTypeInList.valueOf(docItem.dtil).toDocStatus(),
    originalName = docItem.dtil,
    name = docNameParser.parse(docItem.header),
    editionInfo = docItem.edition,
    header = docItem.header,
    action = Action.ActionData(
      base = docItem.base,
      docNum = docItem.docNum,
      target = target,
      position = Position.Unknown
    )
  ) to bookmarks.map {
    // Bookmarks keep the order of the stored list.
    it.toBookmark(
      base = docItem.base,
      docNum = docItem.docNum,
      target = target
    )
  }
}

// Non-empty trimmed lines; lines starting with "- " become list items
internal fun String.toChangeAnnotation(): ControlListItem.ChangeAnnotation {
  return ControlListItem.ChangeAnnotation(
    lineSequence()
      .map(String::trim)
      .filter(String::isNotEmpty)
      .map { line ->
        if (line.startsWith("- ")) {
          // The line is already trimmed, so "  -   item" starts with "- " and becomes "item" after
          // the prefix is removed and trimmed again; a lone "-" stays a Normal line.
          ControlListItem.ChangeAnnotation.AnnotationLine.ListItem(
            AnnotatedString(
              line
                .removePrefix("- ")
                .trim()
            )
          )
        } else {
          ControlListItem.ChangeAnnotation.AnnotationLine.Normal(AnnotatedString(line))
        }
      }
      .toList()
  )
}

/**
 * Constants not listed fall to DocStatus.DEFAULT.
 */
internal fun DocItemDao.DocTypeInList.toDocStatus() = when (this) {
  DocItemDao.DocTypeInList.n1 -> DocStatus.Недействующая_редакция
  DocItemDao.DocTypeInList.n2 -> DocStatus.Документ_утратил_силу_или_отменен
  DocItemDao.DocTypeInList.v1 -> DocStatus.Редакция_с_изменениями_не_вступившими_в_силу
  DocItemDao.DocTypeInList.v2 -> DocStatus.Документ_не_вступил_в_силу
  DocItemDao.DocTypeInList.not_used -> DocStatus.Документ_не_применяется
  else -> DocStatus.DEFAULT
}

// The document item comes first, followed by one item per quote after the first
internal fun SearchResultsItemDao.toSearchResultItems(
  docNameParser: ResponseParser,
  index: Int,
  createAction: (base: String, nd: String, dst: String) -> Action
) =
  docNameParser.parse(header).copy(quotes = docNameParser.parse(extraHeader).quotes).let { parsed ->
    val docStatus = when (iconId) {
      // iconId values other than 2, 3, 4, 5 and 7 give DocStatus.DEFAULT.
      2 -> DocStatus.Редакция_с_изменениями_не_вступившими_в_силу
      3 -> DocStatus.Документ_утратил_силу_или_отменен
      4 -> DocStatus.Документ_не_вступил_в_силу
      5 -> DocStatus.Недействующая_редакция
      7 -> DocStatus.Документ_не_применяется
      else -> DocStatus.DEFAULT
    }

    val hasAct = hasAct()

    // NONE when there is no act; otherwise availability follows isAlways().
    val restriction = if (hasAct) {
      when (isAlways()) {
        true -> Restriction.AVAILABLE
        false -> Restriction.NOT_AVAILABLE
      }
    } else Restriction.NONE

    // The name takes prefix, name and suffix from header but quotes from extraHeader, since the
    // copy replaces quotes. A null dst becomes "0" for both the field and the action. For example,
    // three quotes where the second is a NormalPreview and the third is not give two items: the
    // Doc and one Quote.
    listOf<SearchItem>(
      SearchItem.Doc(
        base = base,
        docNum = nd,
        dst = dst ?: "0",
        index = index,
        name = SearchItem.Doc.Name(
          prefix = parsed.prefix,
          name = parsed.name,
          suffix = parsed.suffix,
          quote = parsed.quotes.firstOrNull()
        ),
        docStatus = docStatus,
        restriction = restriction,
        action = createAction.invoke(base, nd, dst ?: "0")
      ),
      *parsed.quotes.drop(1)
        .filterIsInstance<Preview.NormalPreview>()
        .map { preview ->
          SearchItem.Quote(
            name = preview,
            index = index,
            base = base,
            docNum = nd,
            dst = preview.dst,
            docStatus = docStatus,
            restriction = restriction,
            action = createAction.invoke(base, nd, preview.dst)
          )
        }.toTypedArray()
    )
  }

/**
 * Only listcuts is replaced, with the result of getListCuts(false, base); every other field is
 * copied.
 */
internal suspend fun BookmarkDocItem.transform(apiListcuts: ApiListcuts): BookmarkDocItem {
  return copy(
    listcuts = apiListcuts.getListCuts(false, base)
  )
}
