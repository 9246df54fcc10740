/*
 * Radio and Check each draw one of two drawables chosen by a boolean, and ToggleableText places
 * any such indicator beside a label with optional content underneath. None of these composables
 * keeps state or handles clicks; the caller passes the current state on every recomposition and
 * attaches any click behaviour through the modifier. Label style and color reach the caller's text
 * lambda through composition locals instead of parameters.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import app.ui.theme.AppColors

/**
 * The selected flag only picks the drawable; text becomes the image's contentDescription, so
 * leaving it null makes the image decorative to accessibility services.
 */
@Composable
fun Radio(
    modifier: Modifier = Modifier,
    selected: Boolean,
    text: String? = null,
) {
    Image(
        painter = painterResource(
            id = if (selected)
                R.drawable.ic_radio_selected
            else
                R.drawable.ic_radio_not_selected
        ),
        contentDescription = text,
        modifier = modifier,
    )
}

/**
 * Works like Radio but uses the separate check drawable pair keyed on checked.
 */
@Composable
fun Check(
    modifier: Modifier = Modifier,
    checked: Boolean,
    text: String? = null,
) {
    Image(
        painter = painterResource(
            id = if (checked)
                R.drawable.ic_check_selected
            else
                R.drawable.ic_check_not_selected
        ),
        contentDescription = text,
        modifier = modifier,
    )
}

/**
 * The enabled flag only switches the label color between black and medium gray; it defaults to
 * false, so callers must pass true to get the dark label.
 */
@Composable
fun ToggleableText(
    modifier: Modifier = Modifier,
    twoState: @Composable BoxScope.() -> Unit,
    enabled: Boolean = false,
    endContent: (@Composable ColumnScope.() -> Unit)? = null,
    text: @Composable () -> Unit,
) {
    // The padding is applied after the caller's modifier, so it sits inside any background or
    // click area the caller adds.
    Column(
        modifier = modifier
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 12.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The indicator gets 11dp of top padding and the label 12dp, so the indicator starts
            // 1dp higher than the label.
            Box(
                modifier = Modifier.padding(top = 11.dp),
                contentAlignment = Alignment.TopStart
            ) {
                twoState()
            }

            // weight(1f) gives the label all the width left after the indicator and the 8dp gap,
            // so long text wraps instead of pushing the indicator.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Text calls inside the lambda pick up these locals unless they set their own
                // style or color.
                CompositionLocalProvider(
                    LocalTextStyle provides MaterialTheme.typography.labelLarge,
                    LocalContentColor provides if (enabled) {
                        Color(AppColors.getBlack().toULong())
                    } else {
                        Color(AppColors.getMediumGray().toULong())
                    }
                ) {
                    text.invoke()
                }
            }
        }


        // The end content runs in the outer Column scope, below the row with a 7dp gap; a null
        // lambda adds nothing.
        endContent?.invoke(this)
    }
}
