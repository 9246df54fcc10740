/*
 * Builds the root Compose tree: one NavHostController is created, route changes are logged through
 * a listener, and the controller is wrapped by the caller's createNavigation factory into a
 * Navigation object published as LocalNavigation. The window size classes become four booleans,
 * and their combinations choose between compact, width-expanded and fully expanded layouts for
 * each screen and dialog. The NavHost registers the destinations with typed arguments. Many
 * argument defaults are read from the arguments map, so values passed in at launch reach the
 * screen that startRoute opens. After the themed tree, navigation.HandleDeepLink is composed from
 * this function's own scope.
 */
package com.calvera.app.main.ui.navigation

import android.content.Context
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.calvera.app.banners.presentation.add_ins.Destination2
import com.calvera.app.banners.presentation.ui.BannerContainer
import com.calvera.app.main.ui.dialogs.MainScreenDialogContainer
import com.calvera.app.main.ui.dialogs.Onboarding
import com.calvera.app.main.ui.screens.about.AboutScreen
import com.calvera.app.main.ui.screens.access_denied.AccessDeniedScreen
import com.calvera.app.main.ui.screens.search_card.SearchCardScreen
import com.calvera.app.main.ui.screens.auth.AuthScreen
import com.calvera.app.main.ui.screens.bookmark.BookmarkScreen
import com.calvera.app.main.ui.screens.bookmark.BookmarkSyncScreen
import com.calvera.app.main.ui.screens.codex.CodexScreen
import com.calvera.app.main.ui.screens.download.DownloadScreen
import favorites.root.FavoritesRootScreen
import com.calvera.app.main.ui.screens.fav.docs.offline.storage.StorageScreen
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.FavBookmarksScreen
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.BookmarksSyncScreen
import com.calvera.app.main.ui.screens.fav.docs.sync.control.ControlScreen
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.FoldersScreen
import com.calvera.app.main.ui.screens.history.HistoryScreen
import com.calvera.app.main.ui.screens.info.InfoScreen
import com.calvera.app.main.ui.screens.main.MainScreen
import com.calvera.app.main.ui.screens.news.NewsScreen
import com.calvera.app.main.ui.screens.preferences.PreferencesScreen
import com.calvera.app.main.ui.screens.query.QueryScreen
import com.calvera.app.main.ui.screens.refine.RefineScreen
import t2.ReviewScreen
import com.calvera.app.main.ui.screens.search.SearchScreen
import com.calvera.app.main.ui.screens.searchplus.SearchPlusScreen
import com.calvera.app.main.ui.screens.social.SocialScreen
import com.calvera.app.util.logScreenView
import com.calvera.onlinex.model.TreeListQuery
import app.ui.theme.AppTheme

/**
 * Root composable of the app: theme, navigation and the navigation graph with all destinations.
 */
@Composable
fun ConsultantApp(
    windowSizeClass: WindowSizeClass,
    startRoute: String = Destination.Main.route,
    arguments: Map<String, String?> = emptyMap(),
    createNavigation: (Context, NavHostController) -> Navigation
) {
    // The current context is used only as a remember key and as input to the Navigation factory
    // below.
    val context = LocalContext.current
    // The controller is kept across recompositions, and it keys both the listener effect and the
    // remembered Navigation. Everything below shares this single instance.
    val navController = rememberNavController()

    // The listener is removed in onDispose, so leaving composition or getting a new navController
    // never leaves a stale listener or registers a second one. Destinations without a route are
    // not reported; for the rest the route and its argument bundle go to logScreenView.
    DisposableEffect(navController) {
        // The bundle can be null when a destination has no arguments; it is passed on to
        // logScreenView as it is.
        val listener = NavController.OnDestinationChangedListener { _, destination, bundle ->
            destination.route?.let { route ->
                logScreenView(route, bundle)
            }
        }
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }

    // Keying on both context and navController means the factory runs once per pair. Composables
    // that read LocalNavigation see the same Navigation object across recompositions, and they get
    // a new one only when either key changes.
    val navigation = remember(context, navController) {
        createNavigation(context, navController)
    }

    // These four flags are the only inputs to the layout decisions below. The combined check
    // "width Expanded and height not Compact, or height Expanded and width not Compact" is
    // repeated for the dialog container, Onboarding, Search, Refine, DocAccess and Auth.
    val isWidthCompact = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact
    val isHeightCompact = windowSizeClass.heightSizeClass == WindowHeightSizeClass.Compact
    // Traced cases: a width of Compact with a height of Expanded (a typical portrait phone) fails
    // both halves of the combined check because isWidthCompact is true, so it is not treated as a
    // tablet. A width of Expanded with a height of Medium passes the first half.
    val isWidthExpanded = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded
    val isHeightExpanded = windowSizeClass.heightSizeClass == WindowHeightSizeClass.Expanded

    // The theme wraps the dialog container and the whole graph, so screens and dialogs share one
    // theme.
    AppTheme {
        // Navigation is provided above MainScreenDialogContainer, so dialogs and every destination
        // can read it without passing it as a parameter.
        CompositionLocalProvider(LocalNavigation provides navigation) {
            // Expanded layout: expanded in one dimension and not compact in the other
            MainScreenDialogContainer(
                isTablet = isWidthExpanded && !isHeightCompact || isHeightExpanded && !isWidthCompact
            ) {
                // startRoute must match one of the routes registered in this block; by default
                // that is Destination.Main.route. The graph-building lambda reads arguments when
                // it runs, so launch values become defaults for the routes below.
                NavHost(navController = navController, startDestination = startRoute) {
                    // The query default comes from the launch map. Any later navigation to Main
                    // that does not supply query also gets that launch value, and it gets null
                    // when the map has no entry.
                    composable(
                        Destination.Main.route,
                        arguments = listOf(
                            navArgument("query") {
                                type = NavType.StringType
                                nullable = true
                                defaultValue = arguments["query"]
                            }
                        )
                    ) {
                        // Portrait expanded needs an Expanded height with a non-Compact width.
                        // Landscape expanded needs an Expanded width with a non-Compact height. If
                        // either is true, the combined tablet check used elsewhere is also true.
                        val isPortraitExpanded = isHeightExpanded && !isWidthCompact
                        val isLandscapeExpanded = isWidthExpanded && !isHeightCompact
                        // Destination2.Main.name is the page key handed to the banner container
                        // wrapped around the main screen.
                        BannerContainer(targetPage = Destination2.Main.name) {
                            MainScreen(
                                isLandscapeExpanded = isLandscapeExpanded,
                                isPortraitExpanded = isPortraitExpanded
                            )
                        }
                        // Onboarding is composed inside the Main destination next to the bannered
                        // main screen and gets the same tablet check as the dialog container, so
                        // it is part of composition only while Main is the current destination.
                        Onboarding(
                            isTablet = isWidthExpanded && !isHeightCompact || isHeightExpanded && !isWidthCompact
                        )
                    }
                    // isFromDeepLink is a non-null Boolean whose default of false is fixed rather
                    // than taken from the launch map, so it is true only when the navigating call
                    // or route supplies it.
                    composable(
                        Destination.News.route,
                        arguments = listOf(
                            navArgument("isFromDeepLink") {
                                type = NavType.BoolType
                                nullable = false
                                defaultValue = false
                            }
                        )
                    ) {
                        NewsScreen()
                    }
                    composable(Destination.Codex.route) {
                        CodexScreen()
                    }
                    composable(Destination.Info.route) {
                        InfoScreen()
                    }
                    composable(Destination.Review.route) {
                        ReviewScreen()
                    }
                    composable(
                        Destination.Query.route,
                        arguments = listOf(
                            navArgument("mode") {
                                // The enum type makes the navigation library store and parse mode
                                // by constant name.
                                type = NavType.EnumType(Destination.QueryMode::class.java)
                                // The launch string is parsed with valueOf, which needs an exact
                                // constant name and throws IllegalArgumentException for anything
                                // else, during graph setup. With no entry the default is
                                // SearchPlus; for example "SearchPlus" gives
                                // Destination.QueryMode.SearchPlus.
                                defaultValue = arguments["mode"]?.let { Destination.QueryMode.valueOf(it) }
                                    ?: Destination.QueryMode.SearchPlus
                            },
                            navArgument("query") {
                                // query on the Query route is filled from the same "query" map
                                // entry that Main and Search use, so one launch value seeds all
                                // three routes.
                                type = NavType.StringType
                                nullable = true
                                defaultValue = arguments["query"]
                            }
                        )
                    ) {
                        QueryScreen()
                    }
                    composable(Destination.Fav.route) {
                        FavoritesRootScreen()
                    }
                    // History is the second route wrapped in a banner container, keyed by its own
                    // Destination2 name. Its expanded flag depends on width alone, unlike the
                    // combined check used by Search and Refine.
                    composable(Destination.History.route) {
                        BannerContainer(targetPage = Destination2.History.name) {
                            HistoryScreen(isExpanded = isWidthExpanded)
                        }
                    }
                    composable(Destination.Social.route) {
                        SocialScreen()
                    }
                    composable(Destination.About.route) {
                        // AboutScreen gets the compact flag, which has the opposite sense to the
                        // isExpanded flags the other screens receive.
                        AboutScreen(isWidthCompact)
                    }
                    // All three arguments are non-nullable, so SearchCardScreen always gets a
                    // search card string and two Booleans, even when navigation supplies none of
                    // them.
                    composable(
                        Destination.AdvancedSearch.route,
                        arguments = listOf(
                            navArgument("search_card") {
                                type = NavType.StringType
                                nullable = false
                                // The default is the encoded form of a SearchCard built with its
                                // default constructor. It is computed once, when this graph is
                                // built, and not on each visit.
                                defaultValue = TreeListQuery.SearchCard().toEncodedString()
                            },
                            navArgument("fix_syntax_name") {
                                type = NavType.BoolType
                                nullable = false
                                defaultValue = true
                            },
                            navArgument("fix_syntax_text") {
                                type = NavType.BoolType
                                nullable = false
                                defaultValue = true
                            }
                        )
                    ) {
                        SearchCardScreen()
                    }
                    composable(Destination.Preferences.route) {
                        PreferencesScreen()
                    }
                    composable(Destination.Storage.route) {
                        // Storage, FavBookmarks, BookmarksSync and Control receive only the
                        // width-expanded flag, so a tall window with a narrow width still gets
                        // their non-expanded layout.
                        StorageScreen(isExpanded = isWidthExpanded)
                    }
                    composable(Destination.FavBookmarks.route) {
                        FavBookmarksScreen(isWidthExpanded)
                    }
                    composable(
                        Destination.BookmarksSync.route,
                        arguments = listOf(
                            navArgument("parent_id") {
                                type = NavType.StringType
                                defaultValue = null
                                nullable = true
                            }
                        )
                    ) {
                        BookmarksSyncScreen(isWidthExpanded)
                    }
                    composable(
                        Destination.Folders.route,
                        arguments = listOf(
                            navArgument("folder_id") {
                                type = NavType.StringType
                                // A folder id supplied at launch becomes the default here, so
                                // starting on Folders can open a specific folder.
                                defaultValue = arguments["folder_id"]
                                nullable = true
                            }
                        )
                    ) {
                        FoldersScreen()
                    }
                    composable(Destination.Control.route) {
                        ControlScreen(isExpanded = isWidthExpanded)
                    }
                    composable(
                        Destination.SearchPlus.route,
                        arguments = listOf(
                            navArgument("preset") {
                                type = NavType.StringType
                                defaultValue = arguments["preset"]
                                nullable = true
                            },
                            navArgument("type") {
                                type = NavType.StringType
                                defaultValue = arguments["type"]
                                nullable = true
                            },
                            navArgument("query") {
                                type = NavType.StringType
                                defaultValue = arguments["query"]
                                nullable = true
                            },
                            navArgument("fix_syntax") {
                                type = NavType.BoolType
                                nullable = false
                                defaultValue = true
                            }
                        )
                    ) {
                        // The expanded flag here is width-only, unlike Search and Refine, which
                        // use the combined check.
                        SearchPlusScreen(isExpanded = isWidthExpanded)
                    }
                    // The four Search arguments are nullable strings seeded from the launch map
                    // under the same keys. Keys missing from the map give null, which the screen
                    // receives when navigation does not pass them.
                    composable(
                        Destination.Search.route,
                        arguments = listOf(
                            navArgument("query") {
                                type = NavType.StringType
                                defaultValue = arguments["query"]
                                nullable = true
                            },
                            navArgument("actual_edition") {
                                type = NavType.StringType
                                defaultValue = arguments["actual_edition"]
                                nullable = true
                            },
                            navArgument("doc_open_source_type") {
                                type = NavType.StringType
                                defaultValue = arguments["doc_open_source_type"]
                                nullable = true
                            },
                            navArgument("search_source") {
                                type = NavType.StringType
                                defaultValue = arguments["search_source"]
                                nullable = true
                            }
                        )
                    ) {
                        SearchScreen(
                            isExpanded = isWidthExpanded && !isHeightCompact || isHeightExpanded && !isWidthCompact
                        )
                    }
                    // Refine takes nine arguments. Eight are nullable strings seeded from the
                    // launch map, including from, and fix_syntax is the only one with a fixed
                    // non-null default of true.
                    composable(
                        Destination.Refine.route,
                        arguments = listOf(
                            navArgument("query") {
                                type = NavType.StringType
                                defaultValue = arguments["query"]
                                nullable = true
                            },
                            navArgument("cache_id") {
                                type = NavType.StringType
                                defaultValue = arguments["cache_id"]
                                nullable = true
                            },
                            navArgument("tree_uid") {
                                type = NavType.StringType
                                defaultValue = arguments["tree_uid"]
                                nullable = true
                            },
                            navArgument("search_mode") {
                                type = NavType.StringType
                                defaultValue = arguments["search_mode"]
                                nullable = true
                            },
                            navArgument("actual_edition") {
                                type = NavType.StringType
                                defaultValue = arguments["actual_edition"]
                                nullable = true
                            },
                            navArgument("doc_open_source_type") {
                                type = NavType.StringType
                                defaultValue = arguments["doc_open_source_type"]
                                nullable = true
                            },
                            navArgument("search_source") {
                                type = NavType.StringType
                                defaultValue = arguments["search_source"]
                                nullable = true
                            },
                            navArgument("fix_syntax") {
                                type = NavType.BoolType
                                nullable = false
                                defaultValue = true
                            },
                            navArgument("from") {
                                type = NavType.StringType
                                defaultValue = arguments["from"]
                                nullable = true
                            }
                        )
                    ) {
                        RefineScreen(
                            isExpanded = isWidthExpanded && !isHeightCompact || isHeightExpanded && !isWidthCompact
                        )
                    }
                    // Bookmark and BookmarkSync declare the same four nullable string arguments
                    // with the same map keys, so one launch map seeds both routes alike.
                    composable(
                        Destination.Bookmark.route,
                        arguments = listOf(
                            navArgument("base") {
                                type = NavType.StringType
                                defaultValue = arguments["base"]
                                nullable = true
                            },
                            navArgument("n") {
                                type = NavType.StringType
                                defaultValue = arguments["n"]
                                nullable = true
                            },
                            navArgument("top") {
                                type = NavType.StringType
                                defaultValue = arguments["top"]
                                nullable = true
                            },
                            navArgument("bottom") {
                                type = NavType.StringType
                                defaultValue = arguments["bottom"]
                                nullable = true
                            }
                        )
                    ) {
                        BookmarkScreen()
                    }
                    composable(
                        Destination.BookmarkSync.route,
                        arguments = listOf(
                            navArgument("base") {
                                type = NavType.StringType
                                defaultValue = arguments["base"]
                                nullable = true
                            },
                            navArgument("n") {
                                type = NavType.StringType
                                defaultValue = arguments["n"]
                                nullable = true
                            },
                            navArgument("top") {
                                type = NavType.StringType
                                defaultValue = arguments["top"]
                                nullable = true
                            },
                            navArgument("bottom") {
                                type = NavType.StringType
                                defaultValue = arguments["bottom"]
                                nullable = true
                            }
                        )
                    ) {
                        BookmarkSyncScreen()
                    }
                    composable(
                        Destination.DocAccess.route,
                        arguments = listOf(
                            navArgument("arg_access") {
                                // The access mode is parsed the same way as the query mode. A
                                // launch string that is not an exact constant name makes valueOf
                                // throw, and a missing entry falls back to NEVER.
                                type = NavType.EnumType(Destination.AccessDeniedMode::class.java)
                                defaultValue = arguments["arg_access"]?.let { Destination.AccessDeniedMode.valueOf(it) }
                                    ?: Destination.AccessDeniedMode.NEVER
                            }
                        )
                    ) {
                        // The arguments are passed by position: first the combined expanded check,
                        // then "width is not Compact", which is true for Medium and Expanded
                        // widths.
                        AccessDeniedScreen(
                            isWidthExpanded && !isHeightCompact || isHeightExpanded && !isWidthCompact,
                            !isWidthCompact
                        )
                    }
                    composable(
                        Destination.Auth.route,
                        arguments = listOf(
                            navArgument("code") {
                                // code defaults to the launch value, so a start on the Auth route
                                // can hand a value from outside straight to AuthScreen.
                                type = NavType.StringType
                                defaultValue = arguments["code"]
                                nullable = true
                            }
                        )
                    ) {
                        AuthScreen(
                            isExpanded = isWidthExpanded && !isHeightCompact || isHeightExpanded && !isWidthCompact
                        )
                    }
                    composable(
                        Destination.Download.route,
                        arguments = listOf(
                            navArgument("arg_url") {
                                // The download URL is a plain nullable string. With no launch
                                // entry and no value in the route, the screen receives null.
                                type = NavType.StringType
                                defaultValue = arguments["arg_url"]
                                nullable = true
                            }
                        )
                    ) {
                        DownloadScreen()
                    }
                }
            }
        }
    }
    // HandleDeepLink is composed after the themed tree in call order, in ConsultantApp's own
    // scope. It therefore sits outside AppTheme and outside the LocalNavigation provider, and it
    // uses the remembered navigation instance directly.
    navigation.HandleDeepLink()
}
