/*
 * Shows a two-page first-run introduction when the view model's settings flow reports true, and
 * shows nothing otherwise. Onboarding creates one pager state and passes it, with the view model's
 * skip, log and dismiss actions, to either the full-screen phone layout or the boxed tablet
 * layout. Each layout keys its images and strings to the pager's page index and swaps its buttons
 * by the current page. From the first page, the "next" button logs through the model and then
 * animates the pager forward. Back presses, the skip button and the final button leave through the
 * model.
 */
package com.calvera.app.main.ui.dialogs

import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.main.ui.tools.LockActivityOrientation
import kotlinx.coroutines.launch
import app.ui.theme.AppColors

@Composable
fun Onboarding(
    model: OnboardingViewModel = hiltViewModel(),
    isTablet: Boolean = false
) {
    // The comparison below is against true, so a null or false value from the flow hides the whole
    // onboarding, and a later change in the flow recomposes it.
    val isOnboardingShown by model.settingsFlow.collectAsState()

    // The state is created before the shown check and shared by both layouts, so page position and
    // the button swapping read one source; the count of 2 must not exceed the entries in the
    // per-page resource lists.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { 2 }
    )

    if (isOnboardingShown == true) {
        // Tablets keep any orientation, phones are locked to portrait
        LockActivityOrientation(if (isTablet) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        if (isTablet) {
            // The tablet card sits on a full-screen black layer at 70% opacity, which dims
            // whatever is drawn behind it.
            Surface(
                color = Color.Black.copy(alpha = 0.7f),
                modifier = Modifier.fillMaxSize(),
                content = {
                    OnboardingTablet(
                        pagerState = pagerState,
                        onSkipClick = model::skip,
                        onNextClick = model::logShown,
                        onDismissClick = model::dismiss
                    )
                }
            )
        }
        else {
            OnboardingMobile(
                pagerState = pagerState,
                onSkipClick = model::skip,
                onNextClick = model::logShown,
                onDismissClick = model::dismiss
            )
        }

        // The back handler is registered only inside the shown branch, so when the flow turns
        // false the system back button works as usual again.
        BackHandler { model.dismiss() }
    }
}




@Composable
fun OnboardingMobile(
    pagerState: PagerState,
    onSkipClick: () -> Unit,
    onNextClick: () -> Unit,
    onDismissClick: () -> Unit
) {
    // The page index from the pager is used directly as an index into these three lists, so each
    // list needs at least as many entries as the pager has pages, or rendering throws an index
    // exception.
    val images = listOf(
        R.drawable.onboarding_image_document,
        R.drawable.onboarding_prologue
    )


    val introTitle = listOf(
        R.string.onboarding_first_page_title,
        R.string.onboarding_second_page_title
    )

    val introDesc = listOf(
        R.string.onboarding_first_page_description,
        R.string.onboarding_second_page_description
    )

    // The scope is tied to this composition, so a page animation that is still running is
    // cancelled if the layout leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    ConstraintLayout(
        modifier = Modifier
            .background(Color(AppColors.getPaleLavender().toULong()))
            .statusBarsPadding()
            .fillMaxSize()
    ) {
        // The "next" ref is shared by the skip-page button and the final button, which works
        // because the when block below only ever emits one of them.
        val (content, next, skip, dots) = createRefs()

        // Linking both top and bottom to the parent centres the pager vertically in the available
        // height.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .constrainAs(content) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
        ) { page ->
            // Our page content
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(id = images[page]),
                    contentDescription = null
                )
                Text(text = stringResource(id = introTitle[page]))
                Text(text = stringResource(id = introDesc[page]))
            }
        }
        // Compose updates currentPage while a swipe is still moving, so the buttons switch when
        // the swipe passes its midpoint and not only when it settles.
        when(pagerState.currentPage) {
            0 -> {
                TextButton(
                    onClick = onSkipClick,
                    modifier = Modifier
                        .padding(top = 10.dp, end = 20.dp)
                        .constrainAs(skip) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                ) { OnboardingComposables.lambda1(this) }
                // The log callback runs before the scroll is launched. On page 0 the target is 0 +
                // 1 = 1, the last page.
                Button(
                    onClick = {
                        onNextClick()
                        coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(AppColors.getCoral().toULong())
                    ),
                    shape = RoundedCornerShape(5.dp),
                    modifier = Modifier
                        .height(54.dp)
                        .padding(start = 32.dp, end = 32.dp)
                        .constrainAs(next) {
                            // The button is stacked directly above the dots row, which is pinned
                            // to the bottom of the screen.
                            bottom.linkTo(dots.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                ) { OnboardingComposables.lambda2(this) }
            }
            1 -> {
                // Only the last page shows this button, and it calls the dismiss action given by
                // the caller; the skip button is not emitted on this page.
                Button(
                    onClick = onDismissClick,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(AppColors.getGreen().toULong())
                    ),
                    shape = RoundedCornerShape(5.dp),
                    modifier = Modifier
                        .height(54.dp)
                        .padding(start = 32.dp, end = 32.dp)
                        .constrainAs(next) {
                            bottom.linkTo(dots.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                ) { OnboardingComposables.lambda3(this) }
            }
        }
        // The row spans the full width and centres its dots, and its 30dp vertical padding sets
        // the gap the button above is anchored to.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 30.dp)
                .constrainAs(dots) {
                    bottom.linkTo(parent.bottom)
                },
            horizontalArrangement = Arrangement.Center
        ) {
            // The dot count is fixed at 2 to match the pager's page count. For example, with
            // currentPage 1 the first dot is drawn at half alpha and the second at full colour.
            repeat(2) { iteration ->
                val color = if (pagerState.currentPage == iteration) Color(4287856368) else Color(4287856368).copy(alpha = 0.5f)
                Box(
                    modifier = Modifier
                        .padding(4.dp)
                        .clip(CircleShape)
                        .background(color)
                        .size(8.dp)
                )
            }
        }
    }
}

/**
 * Tablet version of the same two pages, drawn on a fixed 558dp rounded card with title and
 * description above the image; the lists, buttons and dots work as in the phone layout but are
 * placed differently.
 */
@Composable
fun OnboardingTablet(
    pagerState: PagerState,
    onSkipClick: () -> Unit,
    onNextClick: () -> Unit,
    onDismissClick: () -> Unit) {

    val images = listOf(
        R.drawable.onboarding_image_document,
        R.drawable.onboarding_prologue,
        R.drawable.onboarding_complete
    )

    // The title and description lists hold two entries each, which bounds the pages that can
    // render without an index exception.
    val introTitle = listOf(
        R.string.onboarding_first_page_title,
        R.string.onboarding_second_page_title
    )

    val introDesc = listOf(
        R.string.onboarding_first_page_description,
        R.string.onboarding_second_page_description
    )

    val coroutineScope = rememberCoroutineScope()

    // The outer box fills the screen and centres the fixed-size card, so on a smaller screen the
    // card can be larger than the space it is given.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentAlignment = Alignment.Center,
        content = {
            ConstraintLayout(
                modifier = Modifier
                    .background(
                        color = Color(AppColors.getPaleLavender().toULong()),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .size(558.dp)
            ) {
                val (content, next, skip, dots) = createRefs()

                // As in the phone layout, the pager is centred vertically inside the card.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .constrainAs(content) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                ) { page ->
                    // Our page content
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // On tablets the text comes before the image, the reverse of the phone
                        // order.
                        Text(text = stringResource(id = introTitle[page]))
                        Text(text = stringResource(id = introDesc[page]))
                        Image(
                            painter = painterResource(id = images[page]),
                            contentDescription = null
                        )
                    }
                }

                when (pagerState.currentPage) {
                    0 -> {
                        TextButton(
                            onClick = onSkipClick,
                            modifier = Modifier
                                .padding(top = 10.dp, end = 8.dp)
                                .constrainAs(skip) {
                                    // The skip button is anchored to the pager's top-end corner
                                    // rather than to the card, so it follows the pager's bounds.
                                    top.linkTo(content.top)
                                    end.linkTo(content.end)
                                }
                        ) { OnboardingComposables.lambda4(this) }
                        Button(
                            onClick = {
                                onNextClick()
                                coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                            },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(AppColors.getCoral().toULong())
                            ),
                            shape = RoundedCornerShape(5.dp),
                            modifier = Modifier
                                .padding(end = 20.dp, bottom = 20.dp)
                                .constrainAs(next) {
                                    // On tablets the forward and final buttons sit in the card's
                                    // bottom-right corner, opposite the dots.
                                    bottom.linkTo(parent.bottom)
                                    end.linkTo(parent.end)
                                }
                        ) { OnboardingComposables.lambda5(this) }
                    }
                    1 -> {
                        Button(
                            onClick = onDismissClick,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(AppColors.getGreen().toULong())
                            ),
                            shape = RoundedCornerShape(5.dp),
                            modifier = Modifier
                                .padding(end = 20.dp, bottom = 20.dp)
                                .constrainAs(next) {
                                    bottom.linkTo(parent.bottom)
                                    end.linkTo(parent.end)
                                }
                        ) { OnboardingComposables.lambda6(this) }
                    }
                }

                // The dots sit in the card's bottom-left corner with the same 20dp inset as the
                // buttons, and are not centred as on phones.
                Row(
                    Modifier
                        .padding(start = 20.dp, bottom = 20.dp)
                        .constrainAs(dots) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                        }
                ) {
                    // This is again fixed at 2 dots with the same colour rule: the dot for the
                    // current page is drawn at full opacity and the other at half.
                    repeat(2) { iteration ->
                        val color = if (pagerState.currentPage == iteration) Color(
                            4287856368
                        ) else Color(4287856368).copy(alpha = 0.5f)
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .clip(CircleShape)
                                .background(color)
                                .size(8.dp)
                        )
                    }
                }
            }
        }
    )
}
