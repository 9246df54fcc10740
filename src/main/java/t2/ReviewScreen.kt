/*
 * Shows a scrolling list of review entries under a collapsing top bar, with a spinner while the
 * list is empty. ReviewScreen collects the list from the view model's state and hands it to
 * ReviewList. ReviewList can place a banner from the ambient banner state above the entries, and
 * it draws each entry with ReviewListItem. A tap first calls the view model's onItemClick and then
 * navigates by that entry's action.
 */
package t2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.banners.presentation.ui.bannerState
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.dropShadow
import com.calvera.onlinex.model.ReviewListItem as ReviewItem
import app.search.ReviewList as Reviews
import app.ui.theme.black
import app.ui.theme.pureWhite

/**
 * The view model comes from Hilt by default, and a caller may pass its own instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReviewScreen(viewModel: ReviewViewModel = hiltViewModel()) {
    // collectAsState recomposes this screen each time the view model emits a new list.
    val reviewList by viewModel.reviewList.collectAsState()
    val navigation = LocalNavigation.current
    // The same scrollBehavior is given to both the nestedScroll modifier and the top bar, so
    // scrolling the list collapses the bar until only its small form remains.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            MediumTopAppBar(
                modifier = Modifier
                    .dropShadow(
                        Color.Black.copy(alpha = 0.04f),
                        0.dp,
                        offset = DpOffset(0.dp, 1.dp)
                    ),
                scrollBehavior = scrollBehavior,
                title = stringResource(R.string.review)
            )
        },
        bottomBar = {}
    ) {
        Surface(modifier = Modifier.fillMaxSize(), color = pureWhite) {
            // padding(it) applies the scaffold's inner padding, which keeps the first rows from
            // being drawn under the top bar.
            ReviewList(modifier = Modifier.padding(it).fillMaxSize(),
                reviewList = reviewList,
                onClick = { item ->
                    viewModel.onItemClick(item)
                    navigation.navByAction(item.action)
                })

        }
    }
}

@Composable
fun ReviewList(
    modifier: Modifier = Modifier,
    reviewList: Reviews,
    onClick: (ReviewItem) -> Unit
) {
    val bannerState = bannerState.current
    val hasBanner = bannerState.hasBanner
    val insertBanner = bannerState.insertBanner

    Box(modifier = modifier) {
        // An empty list counts as still loading, so the spinner stays for as long as the list has
        // no entries.
        if (reviewList.items.isEmpty()) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    vertical = 12.dp,
                ),
            ) {
                if (hasBanner) {
                    // The String key "banner" cannot collide with the Int index keys of the
                    // entries.
                    item("banner") {
                        insertBanner(Modifier)
                    }
                }
                // Keys are positions. Removing the first entry makes key 0 point to what was the
                // second entry, so animateItem follows positions rather than entries.
                itemsIndexed(
                    items = reviewList.items,
                    key = { index, _ -> index }
                ) { _, item ->
                    ReviewListItem(
                        modifier = Modifier.animateItem(),
                        reviewListItem = item,
                        onClick = { onClick(item) })
                }
            }
        }
    }
}

@Composable
fun ReviewListItem(
    modifier: Modifier = Modifier,
    reviewListItem: ReviewItem,
    onClick: () -> Unit
) {
    // The click area spans the full row width, not only the text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        Text(
            modifier = Modifier
                .padding(
                    vertical = 12.dp,
                    horizontal = 16.dp
                ),
            text = reviewListItem.name,
            color = black
        )
    }
}
