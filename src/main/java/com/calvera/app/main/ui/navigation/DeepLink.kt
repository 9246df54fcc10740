/*
 * Turns an incoming Intent into one deep-link action and replays that action on a
 * NavHostController. fromIntent reads the source, a type, a news id, a shortcut target and a /m/
 * path argument up front, then chooses the first matching case in a fixed priority order. Most
 * navigate implementations first reset the back stack to the main route with launchSingleTop, then
 * push further routes or start an activity. Callers get the link from fromIntent, then call
 * navigate with a controller whose graph knows these routes.
 */
package com.calvera.app.main.ui.navigation

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.calvera.app.doc.viewer.startDocViewer
import com.calvera.app.util.getBundleValueIgnoreCase
import com.calvera.app.util.isFcmMessage
import com.calvera.news.html.android.Ref
import com.calvera.onlinex.model.Position
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.NewsEvents
import launcher.NewsArticleLauncher

sealed class DeepLink {
    private val source: Source = Source.Default

    /**
     * Navigates to a start route, then pushes each extra route on top in list order, so Back walks
     * back through them.
     */
    private data class NavigationLink(
      private val source: Source,
      private val startDestination: String,
      private val pushDestinations: List<String>,
    ) : DeepLink() {
      override fun navigate(navController: NavHostController, context: Context) {
        navController.navigate(startDestination) {
          // popUpTo keeps an existing start entry and drops everything above it, and
          // launchSingleTop stops a second copy from being stacked on top of it.
          popUpTo(startDestination)
          launchSingleTop = true
        }
        pushDestinations.forEach { navController.navigate(it) }
      }

      override fun toString(): String =
        "Navigation(source=$source, startDestination=$startDestination, pushDestinations=$pushDestinations)"
    }

    private data class ShortcutLink(
      private val source: Source,
      private val destination: ShortcutDestination,
    ) : DeepLink() {
      override fun navigate(navController: NavHostController, context: Context) {
        navController.navigate(Destination.Main.route) {
          popUpTo(Destination.Main.route)
          launchSingleTop = true
        }
        // Only destinations that implement RouteProvider push a route, so for DocDestination only
        // main stays under the document viewer.
        if (destination is ShortcutDestination.RouteProvider) {
          navController.navigate(destination.route)
        }
        // A DocDestination needs both base and docNum. If either is null, this throws after the
        // reset to main has already happened. For example, base="x" with docNum=null throws the
        // doc_name message.
        when (destination) {
          is ShortcutDestination.DocDestination -> {
            val base = destination.base
            val docName = destination.docNum
            if (base != null) {
              if (docName != null) {
                context.startDocViewer(base, docName, Position.Unknown, DocOpenSourceType.FAV, true, true)
              } else {
                throw IllegalArgumentException(
                  "Malformed shortcut: doc_name extra is missing",
                )
              }
            } else {
              throw IllegalArgumentException("Malformed shortcut: base extra is missing")
            }
          }
          else -> {}
        }
      }

      override fun toString(): String = "Shortcut(source=$source, destination=$destination)"
    }

    /**
     * Unlike the other links, source is public here.
     */
    private data class NewsArticleLink(
      val source: Source,
      private val ref: Ref.News,
    ) : DeepLink() {

      /**
       * fromIntent uses this constructor to wrap a raw news id in Ref.News.
       */
      constructor(source: Source, newsId: Int) : this(source, Ref.News(newsId))

      override fun navigate(navController: NavHostController, context: Context) {
        navController.navigate(Destination.Main.route) {
          popUpTo(Destination.Main.route)
          launchSingleTop = true
        }
        // Push and universal links mark the news screen as opened from a deep link. For example,
        // Source.Push gives "news?isFromDeepLink=true", and Default gives false.
        val isFromDeepLink = when (source) {
          Source.Default -> false
          Source.UniversalLink, Source.Push -> true
        }
        navController.navigate("news?isFromDeepLink=$isFromDeepLink")
        // The article opens after the news screen is on the stack. The lambda gets the launch
        // Intent so that source extras can be added to it.
        NewsArticleLauncher.open(context, ref) {
          putSourceExtra(it)
        }
      }

      private fun putSourceExtra(intent: Intent) {
        // Maps the link source onto the analytics enum that is stored in the article Intent.
        val newsSource = when (source) {
          Source.Default -> NewsEvents.Source.DEFAULT
          Source.UniversalLink -> NewsEvents.Source.UNIVERSAL_LINK
          Source.Push -> NewsEvents.Source.PUSH
        }
        intent.putExtra("com.calvera.app.news.EXTRA_SOURCE", newsSource)
      }

      override fun toString(): String = "NewsArticle(source=$source, ref=$ref)"
    }

    /**
     * Code is placed into the route as is, with no encoding.
     */
    private data class AuthLink(
      private val source: Source,
      private val code: String,
    ) : DeepLink() {
      override fun navigate(navController: NavHostController, context: Context) {
        navController.navigate("auth?code=$code") {
          // Everything above main is popped first, so a second auth link replaces an earlier auth
          // entry instead of stacking on it.
          popUpTo(Destination.Main.route)
        }
      }

      override fun toString(): String = "Auth(source=$source, code=$code)"
    }

    private data class ControlLink(
      private val source: Source,
    ) : DeepLink() {
      override fun navigate(navController: NavHostController, context: Context) {
        navController.navigate(Destination.Main.route) {
          popUpTo(Destination.Main.route)
          launchSingleTop = true
        }
        navController.navigate(Destination.Control.route)
      }

      override fun toString(): String = "Control(source=$source)"
    }

    /**
     * Returned when nothing matches. Its navigate leaves the current screen unchanged.
     */
    private object EmptyLink : DeepLink() {
      override fun navigate(navController: NavHostController, context: Context) = Unit
    }

    sealed class ShortcutDestination {

      /**
       * Marks shortcut targets that only push a route. ShortcutLink checks for it before
       * navigating.
       */
      interface RouteProvider {
        val route: String
      }

      data object Codex : ShortcutDestination(), RouteProvider {
        override val route: String = Destination.Codex.route
      }

      /**
       * Both fields are nullable because the extras may be missing. They are checked only in
       * ShortcutLink.navigate.
       */
      data class DocDestination(val base: String?, val docNum: String?) : ShortcutDestination() {
        override fun toString(): String = "Doc(base=$base, docNum=$docNum)"
      }

      data object Favorites : ShortcutDestination(), RouteProvider {
        override val route: String = Destination.Fav.route
      }

      data object News : ShortcutDestination(), RouteProvider {
        override val route: String = "news?isFromDeepLink=true"
      }

      /**
       * This fills the Query template with mode SearchPlus, a QueryMode name, and leaves the query
       * argument out.
       */
      data object QuerySearchPlus : ShortcutDestination(), RouteProvider {
        override val route: String = "query/SearchPlus"
      }
    }

    enum class Source {
      Default, Push, UniversalLink
    }

    abstract fun navigate(navController: NavHostController, context: Context)

    companion object {
      // Priority order is newssection, then changes, then shortcut with a known target, then news
      // id, then /m/ code, else EmptyLink. For example, type "newsitem" with newsid "42" skips the
      // first three cases and gives NewsArticleLink(42). A null intent gives EmptyLink.
      fun fromIntent(intent: Intent?): DeepLink {
        val source = parseSource(intent)
        val type = parseType(intent)
        val newsId =
          parseNewsId(intent)
        val shortcutDestination = parseShortcutDestination(intent)
        val currentPathArg = extractPathArgument(intent)

        return when {
          type == "newssection" -> {
            NavigationLink(
              source,
              Destination.Main.route,
              listOf("news?isFromDeepLink=true")
            )
          }
          type == "changes" -> {
            ControlLink(source)
          }
          // A shortcut type whose target is not recognized falls through to the news id and auth
          // checks.
          type == "shortcut" && shortcutDestination != null -> {
            ShortcutLink(source, shortcutDestination)
          }
          newsId != null -> NewsArticleLink(source, newsId)
          currentPathArg != null -> AuthLink(source, currentPathArg)
          else -> {
            EmptyLink
          }
        }
      }

      // Second path segment of links shaped like /m/{code}
      private fun extractPathArgument(intent: Intent?): String? {
        // For example, /m/abc gives "abc", while /m or /other/abc gives null.
        val pathSegments = intent?.data?.pathSegments
        if (pathSegments != null && pathSegments.firstOrNull() == "m") {
          return pathSegments.drop(1).firstOrNull()
        }
        return null
      }

      // News id from the "newsid" extra, else from links shaped like /legalnews/{id}
      private fun parseNewsId(intent: Intent?): Int? {
        // The key is looked up case-insensitively. An Int is returned as is and a String is
        // parsed. A non-numeric string such as "12a" returns null without checking the path.
        val value = intent?.extras?.let { it.getBundleValueIgnoreCase("newsid", true) }
        if (value is Int) {
          return value
        }
        if (value is String) {
          return value.toIntOrNull()
        }
        // For example, /legalnews/15 gives 15 and /legalnews/x gives null.
        val pathSegments = intent?.data?.pathSegments
        if (pathSegments != null && pathSegments.firstOrNull() == "legalnews") {
          val segment = pathSegments.drop(1).firstOrNull()
          if (segment != null) {
            return segment.toIntOrNull()
          }
        }
        return null
      }

      private fun parseShortcutDestination(intent: Intent?): ShortcutDestination? {
        // page_shortcut is checked before action_shortcut. Unknown or missing values fall through.
        when (intent?.extras?.getString("page_shortcut", "")) {
          "DOC" -> return ShortcutDestination.DocDestination(
            intent?.extras?.getString("base"),
            intent?.extras?.getString("doc_num"),
          )
          "NEWS" -> return ShortcutDestination.News
          "CODEX" -> return ShortcutDestination.Codex
          "FAVORITES" -> return ShortcutDestination.Favorites
        }
        // Only the FAST_SEARCH value maps to a destination here.
        if (intent?.extras?.containsKey("action_shortcut") == true &&
          intent?.extras?.getString("action_shortcut", "") == "FAST_SEARCH"
        ) {
          return ShortcutDestination.QuerySearchPlus
        }
        return null
      }

      private fun parseSource(intent: Intent?): Source {
        // An FCM message counts as Push even if the Intent also carries a URL path.
        if (intent != null && intent.isFcmMessage()) {
          return Source.Push
        }
        val path = intent?.data?.path
        // A blank path counts as Default.
        if (path != null && path.isNotBlank()) {
          return Source.UniversalLink
        }
        return Source.Default
      }

      private fun parseType(intent: Intent?): String? {
        // The value is lowercased and kept only if it is one of three known types. Any other
        // string returns null without checking the shortcut keys. "newsitem" has no branch in
        // fromIntent, so it relies on the news id check.
        val value = intent?.extras?.let { it.getBundleValueIgnoreCase("type", true) }
        if (value is String) {
          val type = value.lowercase()
          return if (listOf("newsitem", "newssection", "changes").contains(type)) type else null
        }
        // Without a string type, the presence of either shortcut key yields "shortcut".
        if (intent?.extras?.containsKey("page_shortcut") == true) {
          return "shortcut"
        }
        if (intent?.extras?.containsKey("action_shortcut") == true) {
          return "shortcut"
        }
        return null
      }
    }
  }
