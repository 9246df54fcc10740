/*
 * Gathers screen transitions and launches of system settings, social apps and news articles into
 * lambda properties, so composables can call them without holding the NavHostController or
 * Context. The default lambdas close over the navController and context constructor parameters, so
 * a caller can replace any single action and keep the rest. Push actions build route strings and
 * URI-encode free-text arguments, so characters such as & or ? cannot split the query part. Tab
 * actions trim the back stack down to their tab, and two composables run a deep link once and
 * write search values into the current back stack entry.
 */
package com.calvera.app.main.ui.navigation

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavHostController
import com.calvera.news.retrofit.model.NewsListItem
import com.calvera.onlinex.model.Action
import com.calvera.news.html.android.Ref
import com.calvera.onlinex.model.TreeListQuery
import launcher.NewsArticleLauncher

/**
 * The navController and context defaults call error, so building an instance without them throws
 * at construction. Because this is a data class, equals compares the lambda properties by
 * reference, so two instances built with their own default lambdas are not equal.
 */
data class Navigation(
    private val navController: NavHostController = error("NavHostController not specified"),
    private val context: Context = error("Context not specified"),
    private val deepLink: DeepLink,

    val popBackStack: () -> Unit = {
        navController.popBackStack()
    },

    val pushNews: () -> Unit = {
        navController.navigate(
            "news?isFromDeepLink=${false}"
        )
    },

    val pushCodex: () -> Unit = {
        navController.navigate(Destination.Codex.route)
    },

    val pushInfo: () -> Unit = {
        navController.navigate(Destination.Info.route)
    },

    val pushReview: () -> Unit = {
        navController.navigate(Destination.Review.route)
    },

    val pushBookmarks: () -> Unit = {
        navController.navigate(Destination.FavBookmarks.route)
    },

    val pushBookmarksSync: (String?) -> Unit = { parentId ->
        navController.navigate(
            "bookmarksSync?parent_id=${Uri.encode(parentId)}"
        )
    },

    val pushControl: () -> Unit = {
        navController.navigate(Destination.Control.route)
    },

    val pushStorage: () -> Unit = {
        navController.navigate(Destination.Storage.route)
    },

    val pushFolders: (String) -> Unit = { folderId ->
        navController.navigate("folders?folder_id=${Uri.encode(folderId)}")
    },

    val pushAdvancedSearch: (data: TreeListQuery.SearchCard) -> Unit = {
        val encodedData = Uri.encode(it.toEncodedString())
        // Carry the syntax-fix flags of the current screen over to the new search screen
        val fixSyntaxName =
            navController.currentBackStackEntry?.arguments?.getBoolean("fix_syntax_name")
        val fixSyntaxText =
            navController.currentBackStackEntry?.arguments?.getBoolean("fix_syntax_text")

        navController.navigate("advancedSearch?data=$encodedData&fix_syntax_name=$fixSyntaxName&fix_syntax_text=$fixSyntaxText") {
            // Drops any existing advanced search entry and everything above it before pushing, so
            // repeated searches replace that screen instead of stacking copies.
            popUpTo(Destination.AdvancedSearch.route) {
                inclusive = true
            }
        }
    },

    val pushSearchPlusQuery: (String) -> Unit = { query ->
        navController.navigate("query/SearchPlus?query=${Uri.encode(query)}")
    },

    val pushHintsNameDialog: (data: String?) -> Unit = { data ->
        navController.navigate("query/Name?query=${Uri.encode(data ?: "")}")
    },

    val pushHintsTextDialog: (data: String?) -> Unit = { data ->
        navController.navigate("query/Text?query=${Uri.encode(data ?: "")}")
    },

    val pushHintsCategoryDialog: (data: TreeListQuery.SearchCard.Dict?) -> Unit =
        { data ->
            val encodedData = data?.filter ?: ""
            navController.navigate("query/Category?query=${(Uri.encode(encodedData))}")
        },

    val pushHintsAuthorityDialog: (data: TreeListQuery.SearchCard.Dict?) -> Unit =
        { data ->
            val encodedData = data?.filter ?: ""
            navController.navigate("query/Authority?query=${(Uri.encode(encodedData))}")
        },

    val pushHintsNumberDialog: (data: TreeListQuery.SearchCard.Dict?) -> Unit =
        { data ->
            val encodedData = data?.filter ?: ""
            navController.navigate("query/Number?query=${(Uri.encode(encodedData))}")
        },

    val pushRefineQuery: (String) -> Unit = { query ->
        navController.navigate("query/Refine?query=${Uri.encode(query)}")
    },

    val pushSocial: () -> Unit = {
        navController.navigate(Destination.Social.route)
    },

    val pushAbout: () -> Unit = {
        navController.navigate(Destination.About.route)
    },

    val pushPreferences: () -> Unit = {
        navController.navigate(Destination.Preferences.route)
    },

    val navToMain: () -> Unit = {
        navController.navigate(Destination.Main.route) {
            // Not inclusive, so the existing Main entry stays and only the screens above it are
            // removed; for example Main > Info > Codex becomes just Main.
            popUpTo(Destination.Main.route)
            // Keeps a second Main from being pushed when Main is already on top.
            launchSingleTop = true
        }
    },

    val navToFav: () -> Unit = {
        navController.navigate(Destination.Fav.route) {
            // Works like navToMain for the Fav tab: the screens above Fav are cleared and Fav
            // itself is kept.
            popUpTo(Destination.Fav.route)
            launchSingleTop = true
        }
    },

    val navToHistory: () -> Unit = {
        navController.navigate(Destination.History.route) {
            // Works the same for the History tab, so going back to History never piles up History
            // entries.
            popUpTo(Destination.History.route)
            launchSingleTop = true
        }
    },

    val navToFoldersRoot: () -> Unit = {
        navController.navigate("folders") {
            // Leaves Fav at the bottom with the folders root pushed directly above it, removing
            // any folder screens opened before.
            popUpTo(Destination.Fav.route) { inclusive = false }
        }
    },

    val navByAction: (Action) -> Unit = { action ->
        handleAction(action, navController, context)
    },

    val startActivityForNewsListItem: (NewsListItem) -> Unit = { newsListItem ->
        val natConfig = newsIntentConfig(navController)
        NewsArticleLauncher.open(context, Ref.News(newsListItem.id.toIntOrNull()), natConfig)
    },

    val openSocialApp: (Social) -> Unit = { social ->
        context.openSocialNetwork(social)
    },

    val openCustomizationApp: () -> Unit = {
        context.openCalveRaSettings()
    },

    private val openNotificationsSettings: () -> Unit = {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below API 26 (Android O) the check fails, so this action does nothing on older
            // devices.
            context.openAppNotificationSettings()
        }
    },

    val openChannelNotificationSettings: (String) -> Unit = { id ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same API 26 check applies here, so on older versions the id is ignored and no
            // settings screen opens.
            val notificationManager = NotificationManagerCompat.from(context)
            // When notifications are off for the whole app, it opens the app-level page instead of
            // the page for the channel.
            if (notificationManager.areNotificationsEnabled()) {
                context.openChannelNotificationSettings(id)
            } else {
                context.openAppNotificationSettings()
            }
        }
    },

    val openByDefaultSettings: () -> Unit = {
        context.openAppDefaultSettings()
    },

    private val openMarket: () -> Unit = {
        context.openStore()
    },
) {

    // Runs the deep link stored in this instance at most once for the saved state it lives in.
    @Composable
    fun HandleDeepLink() {
        // rememberSaveable keeps the flag through configuration changes and restored state, so a
        // rotation does not run the link again.
        val isDeepLinkHandled = rememberSaveable { mutableStateOf(false) }

        // The deep link is handled only once, even across recreation
        LaunchedEffect(isDeepLinkHandled.value) {
            if (!isDeepLinkHandled.value) {
                deepLink.navigate(navController, context)
                // Setting the flag restarts the effect with the new key, and the guard then skips
                // it. If navigate throws, the flag stays false and the link is not marked done.
                isDeepLinkHandled.value = true
            }
        }
    }

    // The effect is keyed on all four arguments, so it writes again whenever any of them changes.
    // A null argument leaves the value stored earlier under that key untouched.
    @Composable
    fun SaveState(
        query: String? = null,
        cacheId: String? = null,
        treeUid: String? = null,
        searchMode: String? = null,
    ) {
        // Stores the given non-null values in the saved state of the current back stack entry
        LaunchedEffect(query, cacheId, treeUid, searchMode) {
            // The values go to whichever entry is current when the effect runs. With no current
            // entry, nothing is stored.
            navController.currentBackStackEntry?.savedStateHandle?.apply {
                if (query != null) {
                    set("query", query)
                }
                if (cacheId != null) {
                    set("cache_id", cacheId)
                }
                if (treeUid != null) {
                    set("tree_uid", treeUid)
                }
                if (searchMode != null) {
                    set("search_mode", searchMode)
                }
            }
        }
    }
}
