/*
 * Renders rows of tappable brand icons, one set for the company and one for education. Each tap
 * passes a Social value to a handler that defaults to the navigation composition local. Both rows
 * delegate to Social, which draws an untinted icon with an unbounded ripple and a minimum touch
 * target.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.calvera.app.R
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.navigation.Social

/**
 * The default handler is read from LocalNavigation during composition, so a caller that passes its
 * own lambda does not depend on that local being provided.
 */
@Composable
fun CompanySocialRow(
    modifier: Modifier = Modifier,
    onSocialClick: (Social) -> Unit = LocalNavigation.current.openSocialApp
) {
    // Icons sit 8 dp apart and are centred vertically, whatever their drawable sizes.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The order of these calls is the on-screen order, left to right in a left-to-right
        // layout.
        Social(
            onClick = { onSocialClick(Social.VK_COMPANY) },
            painter = painterResource(R.drawable.ic_social_vk),
            contentDescription = "ВКонтакте",
        )
        Social(
            onClick = { onSocialClick(Social.TELEGRAM) },
            painter = painterResource(R.drawable.ic_social_telegram),
            contentDescription = "Телеграм",
        )
        Social(
            onClick = { onSocialClick(Social.OK_COMPANY) },
            painter = painterResource(R.drawable.ic_social_ok),
            contentDescription = "Одноклассники",
        )
        Social(
            onClick = { onSocialClick(Social.ZEN) },
            painter = painterResource(R.drawable.ic_social_zen),
            contentDescription = "Дзен",
        )
    }
}

/**
 * Same layout as CompanySocialRow but with only the two education entries, reusing the VK and
 * Telegram drawables with different Social values.
 */
@Composable
fun EduSocialRow(
    modifier: Modifier = Modifier,
    onSocialClick: (Social) -> Unit = LocalNavigation.current.openSocialApp
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Social(
            onClick = { onSocialClick(Social.VK_EDU) },
            painter = painterResource(R.drawable.ic_social_vk),
            contentDescription = "ВКонтакте",
        )
        Social(
            onClick = { onSocialClick(Social.TELEGRAM_EDU) },
            painter = painterResource(R.drawable.ic_social_telegram),
            contentDescription = "Телеграм",
        )
    }
}

/**
 * Icon with its own click handling; contentDescription is the literal text that screen readers
 * announce.
 */
@Composable
fun Social(
    onClick: () -> Unit,
    painter: Painter,
    contentDescription: String,
) {
    // minimumInteractiveComponentSize sits inside clickable, so the enlarged touch target is also
    // the clickable area; Color.Unspecified keeps the drawable's own colours.
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = false,
                    radius = 30.dp,
                ),
                onClick = onClick
            )
            .minimumInteractiveComponentSize(),
        tint = Color.Unspecified,
    )
}
