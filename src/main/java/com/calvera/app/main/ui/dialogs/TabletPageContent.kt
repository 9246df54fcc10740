/*
 * Builds the page body for a tablet onboarding pager. The page index picks a title, a description
 * and an image resource. They are placed in a ConstraintLayout: the title at the top-start corner,
 * the description directly below it, and the image centred in the parent.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import theme.getOnboardingTitleTextStyle
import theme.onboardingTextColor

/**
 * The same page index reads all three lists, so each list needs an entry for every page the pager
 * shows. A shorter list throws IndexOutOfBoundsException.
 */
internal fun tabletPageContent(
    introTitles: List<Int>,
    introDescriptions: List<Int>,
    images: List<Int>,
): @Composable PagerScope.(Int) -> Unit = { page ->
    ConstraintLayout {
        val (title, description, image) = createRefs()

        Text(
            text = stringResource(introTitles[page]),
            modifier = Modifier
                .padding(start = 20.dp, top = 20.dp)
                .constrainAs(title, TitleConstraints),
            color = onboardingTextColor,
            style = getOnboardingTitleTextStyle(),
        )
        Text(
            text = stringResource(introDescriptions[page]),
            modifier = Modifier
                .padding(start = 20.dp, top = 8.dp, end = 108.dp)
                .constrainAs(description, DescriptionConstraints(title)),
            color = onboardingTextColor,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The page's title string also serves as the image's accessibility description.
        Image(
            modifier = Modifier
                .constrainAs(image, ImageConstraints),
            painter = painterResource(images[page]),
            contentDescription = stringResource(introTitles[page]),
        )
    }
}
