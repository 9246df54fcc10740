/*
 * Renders the access-denied screen in one of two forms, chosen by the view model's mode: a dimmed
 * overlay with a denial dialog, or a scheduled-document layout with two content panes.
 * AccessDeniedScreen is the only public entry point. It reads its mode and display flags from
 * AccessDeniedScreenViewModel, obtained through Hilt, and its navigation callbacks from
 * LocalNavigation. Every click handler is built by passing a view model action through
 * passResultTo together with navByAction, and dismissing the dialog pops the back stack. The
 * isPriceList and isDemoAccessRestricted flags pick which layout variant is drawn.
 */
package com.calvera.app.main.ui.screens.access_denied

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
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
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.layouts.ScheduledDocContent
import com.calvera.app.main.ui.layouts.ScheduledDocLeadContent
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.passResultTo
import app.ui.theme.ButtonBackground as ButtonBackgroundColor
import app.ui.theme.buttonTextColor as ButtonTextColor
import app.ui.theme.SurfaceColor as DialogBackgroundColor
import app.ui.theme.ScreenBackground as ScreenBackgroundColor

/**
 * Shows the denial as a Material 3 modal bottom sheet with a title, a subtitle and one full-width
 * button. isPriceList switches both the subtitle and the button label between the purchase-offer
 * texts and the subscription texts. The opt-in is needed because ModalBottomSheet is marked
 * experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AccessDeniedMobile(
    isPriceList: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The sheet state is remembered here rather than passed in, so callers cannot show or hide the
    // sheet from code. A swipe or a tap outside the sheet reaches the caller only through
    // onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        content = {
            Text(
                text = stringResource(R.string.title_text_access_denied),
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(16.dp).fillMaxWidth()
            )
            Text(
                text = if (isPriceList) stringResource(R.string.subtitle_purchase_offer) else stringResource(R.string.subtitle_access_denied),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 32.dp)
            )
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 50.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ButtonBackgroundColor),
                contentPadding = PaddingValues(0.dp)
            ) {
                // The button's content padding is zero, so this 10 dp vertical padding alone sets
                // how tall the button is around its label.
                Text(
                    text = if (isPriceList) stringResource(R.string.select_price_list_action) else stringResource(
                        R.string.get_monthly_subscription_button
                    ),
                    modifier = Modifier.padding(vertical = 10.dp),
                    color = ButtonTextColor,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    )
}

/**
 * Shows the same title, subtitle and button as the bottom-sheet variant, but as a rounded card of
 * fixed size (558 by 266 dp) centred on the screen. The close icon in the top-right corner is its
 * only dismiss path.
 */
@Composable
private fun AccessDeniedTablet(
    isPriceList: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The outer Box fills the screen and centres the card, and displayCutoutPadding keeps the card
    // out of any display cutout area.
    Box(modifier = Modifier.fillMaxSize().displayCutoutPadding(), contentAlignment = Alignment.Center) {
        ConstraintLayout(
            modifier = Modifier
                .background(DialogBackgroundColor, RoundedCornerShape(16.dp))
                .size(558.dp, 266.dp)
        ) {
            // Only two children are positioned by constraints. The content column is chained below
            // the close icon so that the text cannot overlap the icon.
            val (closeIcon, content) = createRefs()
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "\u0417\u0430\u043a\u0440\u044b\u0442\u044c",
                modifier = Modifier
                    .padding(12.dp)
                    .clickable { onDismiss() }
                    .constrainAs(closeIcon) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
            )
            Column(
                modifier = Modifier
                    .padding(horizontal = 30.dp, vertical = 2.dp)
                    .constrainAs(content) {
                        // Because both horizontal and both vertical edges are linked, the column
                        // sits centred across the card's width and centred in the space between
                        // the icon's bottom and the card's bottom.
                        top.linkTo(closeIcon.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
            ) {
                Text(
                    text = stringResource(R.string.title_text_access_denied),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth()
                )
                Text(
                    text = if (isPriceList) stringResource(R.string.subtitle_purchase_offer) else stringResource(R.string.subtitle_access_denied),
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(bottom = 32.dp)
                )
                Button(
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 50.dp),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = ButtonBackgroundColor),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = if (isPriceList) stringResource(R.string.select_price_list_action) else stringResource(
                            R.string.get_monthly_subscription_button
                        ),
                        modifier = Modifier.padding(vertical = 10.dp),
                        color = ButtonTextColor,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
        }
    }
}

/**
 * Lays out two panes in one of three arrangements. ScheduledDocContent is wired to the schedule
 * action, and ScheduledDocLeadContent is wired to the primary action. If isPriceList and
 * isDemoAccessRestricted are both true, isPriceList wins.
 */
@Composable
private fun ScheduledDocScreen(
    isSchedulePurchaseOfferShown: Boolean,
    isEveningAccessShown: Boolean,
    isDemoAccessShown: Boolean,
    isPriceList: Boolean,
    isDemoAccessRestricted: Boolean,
    onClick: () -> Unit,
    onScheduleClick: () -> Unit
) {
    // Only the price-list branch applies the padding that Scaffold supplies; the other two
    // branches use a fixed 50 dp top padding instead.
    Scaffold { contentPadding ->
        if (isPriceList) {
            // Centered column of fixed-size blocks
            Box(
                modifier = Modifier.fillMaxSize().background(ScreenBackgroundColor),
                contentAlignment = Alignment.Center
            ) {
                Column(modifier = Modifier.padding(contentPadding).background(ScreenBackgroundColor)) {
                    // The panes have fixed sizes: both are 558 dp wide, and 260 dp plus 236 dp
                    // gives a column 496 dp tall, which the outer Box centres.
                    Box(modifier = Modifier.size(558.dp, 260.dp)) {
                        ScheduledDocContent(isEveningAccessShown, isDemoAccessShown, onScheduleClick)
                    }
                    // The lower pane is clipped to 10 dp rounded corners, so its content is cut at
                    // those corners.
                    Box(modifier = Modifier.size(558.dp, 236.dp).clip(RoundedCornerShape(10.dp))) {
                        ScheduledDocLeadContent(isSchedulePurchaseOfferShown, onClick)
                    }
                }
            }
        } else if (isDemoAccessRestricted) {
            // Side by side, equal widths
            Row(modifier = Modifier.fillMaxSize().padding(top = 50.dp).background(ScreenBackgroundColor)) {
                // weight(1f) on both children splits the Row's width evenly; for example, a 1000
                // dp wide Row gives each pane 500 dp.
                Box(modifier = Modifier.weight(1f)) {
                    ScheduledDocContent(isEveningAccessShown, isDemoAccessShown, onScheduleClick)
                }
                Box(modifier = Modifier.weight(1f)) {
                    ScheduledDocLeadContent(isSchedulePurchaseOfferShown, onClick)
                }
            }
        } else {
            // Stacked, equal heights
            Column(modifier = Modifier.padding(top = 50.dp).background(ScreenBackgroundColor)) {
                // This is the same even split, but along the height the Column is given, so each
                // pane gets half of it.
                Box(modifier = Modifier.weight(1f)) {
                    ScheduledDocContent(isEveningAccessShown, isDemoAccessShown, onScheduleClick)
                }
                Box(modifier = Modifier.weight(1f)) {
                    ScheduledDocLeadContent(isSchedulePurchaseOfferShown, onClick)
                }
            }
        }
    }
}

/**
 * Both flags default to false. With those defaults, MISSING mode shows the bottom sheet and any
 * other mode shows the stacked layout. Unless a view model is passed in, hiltViewModel supplies
 * one scoped to the nearest ViewModelStoreOwner.
 */
@Composable
fun AccessDeniedScreen(
    isPriceList: Boolean = false,
    isDemoAccessRestricted: Boolean = false,
    viewModel: AccessDeniedScreenViewModel = hiltViewModel()
) {
    // The navigation callbacks come from a composition local, so this screen must be composed
    // under a provider of LocalNavigation.
    val navigateAction = LocalNavigation.current

    // Only MISSING mode shows the dialog forms; every other mode falls through to the
    // scheduled-document layout.
    if (viewModel.mode == Destination.AccessDeniedMode.MISSING) {
        // This surface fills the screen with half-transparent black, dimming whatever is drawn
        // behind the dialog.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black.copy(alpha = 0.5f)
        ) {
            // The flags decide the dialog form, not the screen size: either flag set gives the
            // fixed card, and both false gives the bottom sheet. In both forms the text choice
            // comes from viewModel.isPurchaseOfferShown, which is passed into the isPriceList
            // parameter. Both the close icon and sheet dismissal call popBackStack.
            if (isPriceList || isDemoAccessRestricted) AccessDeniedTablet(
                viewModel.isPurchaseOfferShown,
                (viewModel::primaryAction).passResultTo(navigateAction.navByAction),
                navigateAction.popBackStack
            )
            else AccessDeniedMobile(
                viewModel.isPurchaseOfferShown,
                (viewModel::primaryAction).passResultTo(navigateAction.navByAction),
                navigateAction.popBackStack
            )
        }
    } else {
        // Here the screen's own isPriceList and isDemoAccessRestricted arguments choose the
        // layout. Two separate handlers are built, primaryAction for the lead pane and
        // scheduleAction for the content pane, and each is wrapped by passResultTo with
        // navByAction.
        ScheduledDocScreen(
            viewModel.isSchedulePurchaseOfferShown,
            viewModel.isEveningAccessShown,
            viewModel.isDemoAccessShown,
            isPriceList,
            isDemoAccessRestricted,
            (viewModel::primaryAction).passResultTo(navigateAction.navByAction),
            (viewModel::scheduleAction).passResultTo(navigateAction.navByAction)
        )
    }
}
