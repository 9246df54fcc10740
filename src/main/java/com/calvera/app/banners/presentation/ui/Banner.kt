/*
 * Shows a promotional banner for one target page and performs the actions the banner's buttons
 * request. BannerContainer gets a view model keyed by targetPage, asks it to refresh on every
 * resume, and collects its state. It wraps the current message in a BannerScope that holds a
 * visibility flag and a drawing lambda, and passes that scope to content through bannerState. It
 * also runs each pending outer action and then reports it to the view model. The private
 * composables draw the message: BannerStateless hands its fields to BannerColumn, which lays out
 * the image, title, subtitle and up to two buttons, and each click is logged to analytics before
 * it reaches the view model.
 */
package com.calvera.app.banners.presentation.ui

import analytics.BannerAnalytics
import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.calvera.app.R
import com.calvera.app.banners.presentation.viewmodel.BannerButton
import com.calvera.app.banners.presentation.viewmodel.BannerDataMessage
import com.calvera.app.banners.presentation.viewmodel.BannerFilledButtonData
import com.calvera.app.banners.presentation.viewmodel.BannerImageData
import com.calvera.app.banners.presentation.viewmodel.BannerOpenLinkAction
import com.calvera.app.banners.presentation.viewmodel.OpenMarketEffect
import com.calvera.app.banners.presentation.viewmodel.BannerSendEmailAction
import com.calvera.app.banners.presentation.viewmodel.BannerSubtitleData
import com.calvera.app.banners.presentation.viewmodel.BannerTitleData
import com.calvera.app.banners.presentation.viewmodel.BannerViewModel
import com.calvera.app.banners.presentation.viewmodel.BannerViewModelFactory
import com.calvera.app.main.ui.tools.applyIf
import com.calvera.app.main.ui.tools.dropShadow
import app.ui.theme.BackgroundColor

// Banner provided to the content of the nearest BannerContainer.
val bannerState = compositionLocalOf { BannerScope() }

/**
 * Provides the current banner of [vm] to [content] through [bannerState]
 * and performs the actions the view model requests.
 */
@Composable
fun BannerContainer(
    targetPage: String,
    vm: BannerViewModel = hiltViewModel<BannerViewModel, BannerViewModelFactory>(
        creationCallback = { factory -> factory.create(targetPage) }
    ),
    openMarket: (Context) -> Unit = { BannerActions.openAppMain(it) },
    openLink: (Context, String) -> Unit = { ctx, link ->
        BannerActions.openLink(ctx, link)
    },
    sendEmail: (Context, String) -> Unit = { ctx, subj ->
        BannerActions.sendFeedback(ctx, subj, vm.feedbackEmail)
    },
    content: @Composable () -> Unit,
) {
    // The context is read here, during composition, because the LaunchedEffect lambda below is not
    // composable and cannot read LocalContext itself.
    val ctx = LocalContext.current
    // This runs on every ON_RESUME, not only the first, so coming back to the screen asks the view
    // model for fresh banners each time.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        vm.refreshBanners()
    }

    val state = vm.state.collectAsState()
    // Every banner click ends here, so the view model decides what a BannerButton does and may
    // answer by setting an outerAction.
    val onClick: (BannerButton) -> Unit = { vm.onButtonClick(it) }

    val banner = state.value.message
    // Keyed on the message, so a new BannerScope is only built, and readers of bannerState only
    // recompose, when the message changes by equality. Other state changes, such as a new
    // outerAction, reuse the old scope.
    val bannerScope by remember(banner) {
        val isVisible = state.value.message != null
        val data = state.value.message
        // With no message the scope is not visible and its lambda draws nothing, so callers can
        // place it without checking for null first.
        val bannerContent: @Composable (Modifier) -> Unit = if (data == null) {
            {}
        } else {
            { modifier ->
                SideEffect {
                    Log.i("CPBanner", "display: id=${data.name} name=$targetPage")
                }
                BannerStateless(modifier, targetPage, data, onClick)
            }
        }
        mutableStateOf(BannerScope(isVisible, bannerContent))
    }

    // Only composables inside content can see this scope; a read outside it gets the default
    // BannerScope() from the compositionLocalOf factory.
    CompositionLocalProvider(bannerState provides bannerScope) {
        content()
    }

    // Performs the pending action and reports it as handled.
    LaunchedEffect(state.value.outerAction) {
        // The effect also restarts when outerAction goes back to null, and this check makes that
        // run do nothing.
        if (state.value.outerAction != null) {
            when (val action = state.value.outerAction!!) {
                is OpenMarketEffect -> openMarket(ctx)
                is BannerOpenLinkAction -> openLink(ctx, action.url)
                is BannerSendEmailAction -> sendEmail(ctx, action.subject)
            }
            // This runs after the action has been dispatched, so the view model hears about it
            // only once openMarket, openLink or sendEmail has returned.
            vm.onActionHandled()
        }
    }
}

/**
 * Draws nothing when the image or its bitmap is null. The image fills the width with Crop scaling
 * and becomes clickable only when it has a button; the click reads image.button again when the tap
 * happens.
 */
@Composable
private fun BannerImage(image: BannerImageData?, onClick: (BannerButton) -> Unit) {
    val bitmap = image?.img
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .applyIf(image.button != null) {
                    clickable {
                        image.button?.let { btn ->
                            onClick(btn)
                        }
                    }
                },
            contentScale = ContentScale.Crop
        )
    }
}

// The title, subtitle and button styles are titleMedium, bodyMedium and labelLarge.
@Composable
private fun BannerTitle(data: BannerTitleData) =
        Text(
            text = data.text,
            color = Color(data.textColor),
            style = MaterialTheme.typography.titleMedium
        )

@Composable
private fun BannerSubtitle(data: BannerSubtitleData) {
    Text(
        text = data.text,
        color = Color(data.textColor),
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * The modifier order matters. The clip comes before clickable, so the touch ripple stays inside
 * the 2dp corners. The padding comes after the background, so the fill covers the padded area.
 */
@Composable
private fun BannerFilledButton(data: BannerFilledButtonData, onClick: (BannerButton) -> Unit) =
	Row(
		Modifier
			.clip(RoundedCornerShape(2.dp))
			.clickable { onClick(data.button) }
			.background(Color(data.background))
			.padding(horizontal = 8.dp, vertical = 10.dp),
		horizontalArrangement = Arrangement.Center,
		verticalAlignment = Alignment.CenterVertically
	) {
		// The same colour is used for the label and, through the tint, for the arrow icon, so both
		// change together.
		val contentColor = Color(data.textColor)
		Text(
			text = data.text,
			color = contentColor,
			style = MaterialTheme.typography.labelLarge,
		)
        // The arrow only appears when needArrow is true, with a 4dp gap after the label; the icon
        // reuses the label text as its content description.
        if (data.needArrow) {
            Spacer(Modifier.width(4.dp))
			Image(
				painter = painterResource(R.drawable.ic_external_link),
				contentDescription = data.text,
				colorFilter = ColorFilter.tint(contentColor)
			)
		}
	}

/**
 * Maps the message into the column layout: cancelButton becomes the first button and applyButton
 * the second.
 */
@Composable
private fun BannerStateless(
        modifier: Modifier = Modifier,
        targetPage: String,
        message: BannerDataMessage,
        onClick: (BannerButton) -> Unit,
) =
		BannerColumn(
				modifier = Modifier.then(modifier),
				bannerId = message.name,
				targetPage = targetPage,
				image = message.image,
				title = message.title,
				subtitle = message.subtitle,
				firstButton = message.cancelButton,
				secondButton = message.applyButton,
				onClick = onClick
		)

/**
 * Lays out a card between 360dp and 600dp wide. The rounded shadow shape is applied before the
 * background.
 */
@Composable
private fun BannerColumn(
  modifier: Modifier = Modifier,
  bannerId: String,
  targetPage: String,
  image: BannerImageData?,
  title: BannerTitleData?,
  subtitle: BannerSubtitleData?,
  firstButton: BannerFilledButtonData?,
  secondButton: BannerFilledButtonData?,
  onClick: (BannerButton) -> Unit,
) =
		Box(
				modifier
						.widthIn(360.dp, 600.dp)
						.dropShadow(
								color = Color.Black.copy(alpha = 0.08f),
								blurRadius = 1.dp,
								shape = RoundedCornerShape(10.dp),
								clip = true
						)
						.background(BackgroundColor)
		) {
          Column {
            // Image taps are tracked with this banner's id and page before the button is
            // forwarded.
            BannerImage(image) {
                BannerAnalytics.trackImageClick(bannerId, targetPage)
                onClick(it)
            }
            Column(Modifier.padding(top = 16.dp, bottom = 0.dp)) {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    // The title is skipped when it is null or when isEmpty() is true.
                    title?.takeIf { !it.isEmpty() }?.apply {
                        BannerTitle(this)
                    }
                    // The 8dp and 20dp spacers are only added along with the subtitle, so with no
                    // subtitle there is no extra gap before the buttons.
                    subtitle?.takeIf { !it.isEmpty() }?.apply {
                        Spacer(Modifier.height(8.dp))
                        BannerSubtitle(this)
                        Spacer(Modifier.height(20.dp))
                    }
                }
                // The row is laid out when either button is non-null. Each button is then dropped
                // on its own if isTextEmpty is true, so a row can stay in place with its 8dp
                // padding even when both labels are empty.
                if (secondButton != null || firstButton != null) {
                    Row(
                            Modifier
                                    .fillMaxWidth()
                                    .padding(8.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With End arrangement both buttons sit on the right, first then second.
                        // Each button reports its own analytics event before forwarding the click.
                        firstButton?.takeIf{ !it.isTextEmpty }?.let { button ->
                            BannerFilledButton(button) {
                                BannerAnalytics.trackFirstButtonClick(bannerId, targetPage)
                                onClick(it)
                            }
                        }
                        secondButton?.takeIf{ !it.isTextEmpty }?.let { button ->
                            BannerFilledButton(button) {
                                BannerAnalytics.trackSecondButtonClick(bannerId, targetPage)
                                onClick(it)
                            }
                        }
                    }
                }
            }
          }
        }
