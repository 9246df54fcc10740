/*
 * Keeps ready-made composable lambdas for the app's navigation destinations as fields of one
 * singleton object. There are two shapes. Plain no-argument lambdas just call a screen. Lambdas
 * typed AnimatedContentScope.(NavBackStackEntry) -> Unit match the content parameter of Navigation
 * Compose destinations. For News, Codex, HelpInfo, Review and Favorite, the entry-shaped lambda
 * passes the matching Destination id and the plain lambda to bannerContainer. The remaining
 * destinations call their screen directly.
 */
package com.calvera.app.main.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.calvera.app.banners.presentation.add_ins.Destination
import com.calvera.app.banners.presentation.ui.bannerContainer
import com.calvera.app.doc.bookmarks.bookmarks_sheet.bookmarksSheet
import com.calvera.app.doc.bookmarks.bookmarks_sync_sheet.BookmarksSyncListSheet
import com.calvera.app.main.ui.screens.codex.CodexScreen
import com.calvera.app.main.ui.screens.download.DownloadScreen
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.FoldersScreen
import com.calvera.app.main.ui.screens.info.InfoScreen
import com.calvera.app.main.ui.screens.news.NewsScreen
import com.calvera.app.main.ui.screens.preferences.PreferencesScreen
import com.calvera.app.main.ui.screens.query.showQueryScreen
import com.calvera.app.main.ui.screens.search_card.SearchCardScreen
import com.calvera.app.main.ui.screens.social.SocialScreen
import favorites.root.FavoritesRootScreen
import t2.ReviewScreen

/**
 * Composable-лямбды экранов навигации приложения; экраны с баннером
 * оборачивают содержимое в bannerContainer.
 */
object AppNavigationComposables {
    /**
     * Kept as its own field so the banner lambda below can hand this instance to bannerContainer
     * as its content.
     */
    val newsLambda: @Composable () -> Unit = {
        NewsScreen()
    }

    /**
     * Pairs the News destination id with newsLambda; the Codex, HelpInfo, Review and Favorite
     * banner lambdas repeat this pattern with their own id and screen lambda.
     */
    val bannerLambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        bannerContainer(
            destination = Destination.News.id,
            content = newsLambda,
        )
    }

    val codexLambda: @Composable () -> Unit = { CodexScreen() }
    val bannerLambda4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        bannerContainer(
            destination = Destination.Codex.id,
            content = codexLambda,
        )
    }

    val infoLambda: @Composable () -> Unit = { InfoScreen() }
    val bannerLambda6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        bannerContainer(
            destination = Destination.HelpInfo.id,
            content = infoLambda,
        )
    }

    val reviewLambda: @Composable () -> Unit = { ReviewScreen() }
    val bannerLambda8: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        bannerContainer(
            destination = Destination.Review.id,
            content = reviewLambda,
        )
    }

    /**
     * From here on, except for the Favorite pair, each entry-shaped lambda calls its screen
     * directly with no bannerContainer call.
     */
    val queryLambda9: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { showQueryScreen() }
    /**
     * Plain lambda for the Favorite destination; it reaches navigation only through
     * bannerLambda11.
     */
    val favoritesLambda: @Composable () -> Unit = { FavoritesRootScreen() }
    val bannerLambda11: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        bannerContainer(
            destination = Destination.Favorite.id,
            content = favoritesLambda,
        )
    }

    val socialLambda12: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { SocialScreen() }
    val searchCardLambda13: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { SearchCardScreen() }
    val preferencesLambda14: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { PreferencesScreen() }
    val foldersLambda15: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { FoldersScreen() }
    /**
     * The two bookmarks entries render sheet composables, yet they use the same entry-shaped type
     * as the screens.
     */
    val bookmarksLambda16: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { bookmarksSheet() }
    val bookmarksSyncLambda17: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { BookmarksSyncListSheet() }
    /**
     * Declared last, with the same direct-call shape as the lambdas above.
     */
    val downloadLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { DownloadScreen() }
}
