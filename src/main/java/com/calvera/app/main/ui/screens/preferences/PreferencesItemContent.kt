/*
 * Renders one lazy-list row for the Wi-Fi-only data preference: a title, a subtitle and a switch
 * arranged by ConstraintLayout, followed by a divider. The switch reads its checked state from the
 * supplied State, while a tap on the row and a switch change both call the view model's toggle.
 * The view model therefore owns the value, and the row follows it when the State changes and
 * triggers recomposition.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.calvera.app.R

class PreferencesItemContent(
    val model: PreferencesScreenViewModel,
    val isOnlyWiFi: State<Boolean?>
) {

    @Composable
    fun LazyItemScope.itemContent() {
        ConstraintLayout(
            modifier = Modifier.clickable(onClick = model::toggleOnlyWifi)
        ) {
            // All three references are created up front because the subtitle's constraints need
            // both the title and switch references.
            val (titleRef, subtitleRef, switchRef) = createRefs()

            Text(
                text = stringResource(R.string.preferences_only_wifi_data_title),
                modifier = Modifier
                    .constrainAs(titleRef, TitleConstraintSet)
                    .padding(start = 16.dp, top = 16.dp),
                style = MaterialTheme.typography.bodyLarge,
                color = Color.Black
            )

            Text(
                text = stringResource(R.string.preferences_only_wifi_data_subtitle),
                modifier = Modifier
                    .constrainAs(subtitleRef, SubtitleConstraintSet(titleRef, switchRef))
                    .padding(start = 16.dp, bottom = 16.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = colorResource(R.color.text_blocks)
            )

            // A null value shows as off. The Switch's new value is ignored, and the view model
            // flips the setting itself.
            Switch(
                checked = isOnlyWiFi.value == true,
                onCheckedChange = { model.toggleOnlyWifi() },
                modifier = Modifier
                    .constrainAs(switchRef) {
                        // Anchored top-end so the subtitle, whose end links to the switch's start,
                        // stays to its left.
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .padding(start = 16.dp, end = 16.dp, top = 12.dp)
            )
        }
        Divider()
    }
}
