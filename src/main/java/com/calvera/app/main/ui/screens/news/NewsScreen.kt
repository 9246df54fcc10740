/*
 * Renders a paged news list inside a scaffold with a collapsing top bar, a bottom tab bar and a
 * snackbar host. The data comes from the view model's paging flow, its viewed-news map and its
 * selected scopes. Pull-to-refresh, a change of selected scopes and the internet connection
 * returning all act on the same LazyPagingItems through refresh or retry. A load-state effect
 * turns append, prepend or refresh errors into an indefinite snackbar whose action retries. After
 * the scaffold, effects log analytics events, ask for the notification permission on API 33 and
 * above, and open the scope promo dialog once the list has items. News rows and the scopes button
 * are view-binding layouts hosted in Compose.
 */
package com.calvera.app.main.ui.screens.news

import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.text.inSpans
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.calvera.app.banners.presentation.ui.bannerState
import com.calvera.app.main.ui.components.BottomTabBar
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.components.Tab
import androidx.compose.material3.SnackbarHost as ToastHost
import com.calvera.app.main.ui.dialogs.dialogState as LocalDialogs
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.InternetAvailableEffect
import com.calvera.app.main.ui.tools.ReportShortcut
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.app.main.ui.tools.dropShadow
import app.news.databinding.NewsItemBinding as ItemNewsListBinding
import com.calvera.news.databinding.NewsScopesButtonBinding
import com.calvera.news.retrofit.model.NewsListItem
import com.calvera.news.retrofit.model.ScopeListItem
import com.calvera.stat.flurry.NewsEvents
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import kotlinx.coroutines.delay
import app.news.ui.bindItem
import com.calvera.news.data.News
import retrofit2.HttpException
import app.ui.theme.ScreenBackground

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun NewsScreen(model: NewsScreenViewModel = hiltViewModel()) {
    // The list, the spinner check and every refresh or retry call below all read from this one
    // LazyPagingItems.
    val lazyPagingItems = model.pagingData.collectAsLazyPagingItems()
    val selectedNews by model.newsFlow.collectAsState(initial = emptyMap())
    val scopeListItems by model.useCaseStatefulSelectedScopeListItems.selectedScopeListItems.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarNetworkError = stringResource(2131886704)
    val snackbarError = stringResource(2131886705)
    val snackbarAction = stringResource(2131886703)
    val shouldDisplayNewsPromo by model.shouldDisplayNewsPromo.collectAsState()
    // The pull gesture is the only thing that sets this to true, and the timed effect further down
    // clears it; the paging load state never changes it.
    var refreshing by remember { mutableStateOf(false) }
    val pullToRefreshState = rememberPullToRefreshState()
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // Together with isLoading, this decides the spinner: it shows only while the refresh is
    // loading and nothing is loaded yet, so a reload over existing rows keeps the old rows visible
    // and shows only the pull indicator.
    val isEmpty = lazyPagingItems.itemCount == 0
    val isLoading = lazyPagingItems.loadState.refresh is LoadState.Loading
    val shouldRequestPostNotificationPermission by model.notificationSettingsFlow.collectAsState()
    val banner = bannerState.current
    val showBanner = banner.hasBanner
    val bannerContent = banner.insertBanner

    Scaffold(
        modifier = Modifier
            .pullToRefresh(
                isRefreshing = refreshing,
                state = pullToRefreshState,
                onRefresh = {
                    refreshing = true
                    lazyPagingItems.refresh()
                }
            )
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            MediumTopAppBar(
                Modifier.dropShadow(
                    Color.Black.copy(alpha = 0.04f),
                    0.dp,
                    offset = DpOffset(0.dp, 1.dp)
                ),
                scrollBehavior,
                stringResource(2131886607)
            )
        },
        bottomBar = { BottomTabBar(Tab.Main) },
        snackbarHost = {
            ToastHost(hostState = snackbarHostState)
        },
        content = { paddingValues ->
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = ScreenBackground
            ) {
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    if (isLoading && isEmpty) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(vertical = 12.dp)
                        ) {
                            // The banner has a fixed key, so it keeps its slot and state when
                            // paged rows are inserted or removed around it.
                            if (showBanner) {
                                item(key = "banner") {
                                    bannerContent(Modifier)
                                }
                            }
                            item {
                                // A null scope list is passed on as empty, which makes
                                // getScopesText fall back to its default text.
                                NewsScopesButton(scopeListItems ?: emptyList())
                            }
                            // Loaded rows are keyed by item id, which lets Compose keep each row's
                            // state and lets animateItem animate moves; null placeholders get
                            // their keys from the paging library instead.
                            items(
                                count = lazyPagingItems.itemCount,
                                key = lazyPagingItems.itemKey { it.id }
                            ) { index ->
                                val item = lazyPagingItems[index]
                                NewsListItem(
                                    modifier = Modifier.animateItem(),
                                    item = item,
                                    selected = item != null && isSelected(item, selectedNews),
                                    onClick = (model::logNewsEvent).runBoth(
                                        LocalNavigation.current.startActivityForNewsListItem
                                    )
                                )
                                HorizontalDivider(
                                    modifier = Modifier.padding(horizontal = 20.dp)
                                )
                            }
                        }
                    }
                    // The indicator is drawn last in the Box, so it sits above both the spinner
                    // and the list.
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = refreshing,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
            }
        }
    )

    // retry re-runs only loads that ended in error, so regaining the connection after a failure
    // reloads the list without throwing away pages that already loaded.
    InternetAvailableEffect {
        lazyPagingItems.retry()
    }

    // This effect is keyed on the selected scopes, so it fires once on first composition and again
    // each time the selection changes, reloading the list from the start.
    LaunchedEffect(scopeListItems) {
        lazyPagingItems.refresh()
    }

    // Because the duration is Indefinite, showSnackbar suspends until the snackbar is dismissed or
    // its action is tapped, and only the action triggers a retry.
    suspend fun showRetrySnackbar(throwable: Throwable) {
        val result = snackbarHostState.showSnackbar(
            message = if (throwable is HttpException) {
                snackbarError
            } else {
                snackbarNetworkError
            },
            actionLabel = snackbarAction,
            withDismissAction = false,
            duration = SnackbarDuration.Indefinite
        )
        if (result == SnackbarResult.ActionPerformed) {
            lazyPagingItems.retry()
        }
    }

    // The three checks run in order in one coroutine, so while one shows a snackbar the later
    // checks wait. For example, if append fails, its snackbar suspends this coroutine. The next
    // loadState change cancels and restarts the effect, and a branch that is not in error then
    // dismisses the current snackbar.
    LaunchedEffect(lazyPagingItems.loadState) {
        when (val state = lazyPagingItems.loadState.append) {
            is LoadState.Error -> showRetrySnackbar(state.error)
            else -> snackbarHostState.currentSnackbarData?.dismiss()
        }
        when (val state = lazyPagingItems.loadState.prepend) {
            is LoadState.Error -> showRetrySnackbar(state.error)
            else -> snackbarHostState.currentSnackbarData?.dismiss()
        }
        when (val state = lazyPagingItems.loadState.refresh) {
            is LoadState.Error -> showRetrySnackbar(state.error)
            else -> snackbarHostState.currentSnackbarData?.dismiss()
        }
    }

    // Keeps the refresh indicator visible for at least a second
    LaunchedEffect(refreshing) {
        // For example, a pull sets the flag to true, and this effect waits 1000 ms before clearing
        // it. Pulling again during the wait changes nothing, because the key is already true.
        if (refreshing) {
            delay(1000L)
            refreshing = false
        }
    }

    val isListDisplayed = lazyPagingItems.itemCount > 0
    val activeScopes by model.useCaseStatefulActiveScopes.activeScopes.collectAsState()
    // Because the effect is keyed on both values, the profile-list event fires when the list first
    // gets items and again each time the active scopes change while items are shown.
    LaunchedEffect(activeScopes, isListDisplayed) {
        if (isListDisplayed) {
            NewsEvents.trackNewsProfList(activeScopes.scopes?.toSet())
        }
    }

    // The key never changes, so both events fire once each time the screen enters composition.
    LaunchedEffect(true) {
        NewsEvents.trackNewsListWatch(NewsEvents.Source.HOME)
        NewsEvents.trackNewsGeneral()
    }

    ReportShortcut("news")

    // POST_NOTIFICATIONS is a runtime permission only from API 33 on, so older devices never ask
    // for it.
    if (Build.VERSION.SDK_INT >= 33) {
        val rationale = LocalDialogs.current.showDialogNotifications
        val permission = rememberPermissionState("android.permission.POST_NOTIFICATIONS")
        // The result callback is empty; the permission state read below is what reflects the
        // outcome.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
        LaunchedEffect(shouldRequestPostNotificationPermission, permission) {
            if (shouldRequestPostNotificationPermission && !permission.status.isGranted) {
                // When the system says a rationale should be shown, the app's own notification
                // dialog opens instead of the system prompt.
                if (permission.status.shouldShowRationale) {
                    rationale()
                } else {
                    launcher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
        }
    }

    // This flag lives in remember, so it is reset when the screen leaves composition; it prevents
    // repeats only while the screen stays composed.
    var isNewsPromoDisplayed by remember { mutableStateOf(false) }
    with(LocalDialogs.current) {
        // The promo is shown once, after the list has appeared
        LaunchedEffect(shouldDisplayNewsPromo, isNewsPromoDisplayed, isListDisplayed) {
            // Setting the flag re-keys the effect, but the condition then fails, so the promo
            // opens only once.
            if (isListDisplayed && !isNewsPromoDisplayed && shouldDisplayNewsPromo) {
                showDialogSelectScopesNews()
                isNewsPromoDisplayed = true
            }
        }
    }
}

@Composable
fun NewsListItem(
    modifier: Modifier = Modifier,
    item: NewsListItem?,
    selected: Boolean,
    onClick: (NewsListItem) -> Unit
) {
    // The update block runs again on each recomposition. It rebinds the current item and selection
    // and replaces the click listener, so the listener always holds the latest item. A null
    // placeholder is still bound, but clicks on it are ignored.
    AndroidViewBinding(ItemNewsListBinding::inflate, modifier) {
        bindItem(item, selected)
        root.setOnClickListener {
            if (item != null) {
                onClick(item)
            }
        }
    }
}

@Composable
fun NewsScopesButton(selectedScopeListItems: List<ScopeListItem>) {
    val dialogs = LocalDialogs.current
    AndroidViewBinding(
        NewsScopesButtonBinding::inflate,
        Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 12.dp)
    ) {
        val context = root.context
        // The listener uses the dialogs read at composition, and it is replaced on every update.
        scopesButton.setOnClickListener { dialogs.showDialogSelectScopesNews() }
        scopesText.text = getScopesText(context, selectedScopeListItems)
    }
}

/**
 * An empty selection returns the plain default text. Otherwise a coloured prefix is followed by
 * the short names in a second colour, separated by commas. For example, three scopes whose short
 * names are "A", null and "B" give the prefix and then "A, B". A scope with a null short name is
 * skipped but still makes the list non-empty, so if every short name is null, only the prefix
 * appears.
 */
private fun getScopesText(context: Context, selectedScopeListItems: List<ScopeListItem>): CharSequence {
    if (selectedScopeListItems.isEmpty()) {
        return context.getString(2131886669)
    }
    return SpannableStringBuilder()
        .inSpans(ForegroundColorSpan(ContextCompat.getColor(context, 2131034973))) {
            append(context.getString(2131886670))
        }
        .inSpans(ForegroundColorSpan(ContextCompat.getColor(context, 2131034974))) {
            append(selectedScopeListItems.mapNotNull { it.attributes.shortName }.joinToString(", "))
        }
}

// A news item counts as selected once the news database marks it viewed, as in NewsListAdapter.
private fun isSelected(item: NewsListItem, selectedNews: Map<Int, News>): Boolean =
    item.id.toIntOrNull()?.let { selectedNews[it]?.viewed } == true
