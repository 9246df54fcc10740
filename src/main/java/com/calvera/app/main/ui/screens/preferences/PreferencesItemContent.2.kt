/*
 * Renders one preferences list row: a title, a subtitle and a switch, followed by a divider. The
 * row and the switch both drive the view model's changeControlStatus. When docs notifications are
 * unavailable, each also opens the system settings for a notification channel. The switch's
 * checked state is read from two State values owned by the caller, so it redraws when they change.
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
import androidx.constraintlayout.compose.Dimension
import com.calvera.app.R
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.tools.runBoth

@Composable
internal fun LazyItemScope.PreferencesItemContent(
    navigation: Navigation,
    model: PreferencesScreenViewModel,
    isDocsNotificationsAvailable: State<Boolean>,
    isChangesAvailable: State<Boolean?>
) {
    // Channel id passed to the system notification-channel settings screen, resolved once per
    // composition.
    val changesId = stringResource(id = R.string.default_device_readsocial_notification_channel_id)
    // Chosen on each recomposition from the current availability value. When it is unavailable,
    // the settings navigation and changeControlStatus are joined through runBoth. Otherwise a tap
    // only toggles the status.
    val actionOnItemClick: () -> Unit =
        if (!isDocsNotificationsAvailable.value) {
            { navigation.openChannelNotificationSettings(changesId) }.runBoth { model.changeControlStatus() }
        } else {
            model::changeControlStatus
        }
    ConstraintLayout(
        modifier = Modifier.clickable(onClick = actionOnItemClick)
    ) {
        // References for the title, the subtitle and the switch, used by the constraints below.
        val (titleText, annotationText, switchRef) = createRefs()
        Text(
            text = stringResource(R.string.preferences_docs_notifications_title),
            modifier = Modifier
                .constrainAs(titleText) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .padding(start = 16.dp, top = 16.dp),
            color = Color.Black,
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = stringResource(R.string.preferences_docs_notifications_subtitle),
            modifier = Modifier
                .constrainAs(annotationText) {
                    // The subtitle spans from the parent start to the switch start, and
                    // fillToConstraints makes long text wrap before reaching the switch instead of
                    // running under it.
                    top.linkTo(titleText.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(switchRef.start)
                    width = Dimension.fillToConstraints
                }
                .padding(start = 16.dp, bottom = 16.dp),
            color = colorResource(id = R.color.grey_03),
            style = MaterialTheme.typography.bodySmall
        )
        // A null isChangesAvailable counts as off. For example, changes true with docs
        // notifications false shows the switch unchecked.
        Switch(
            checked = (isChangesAvailable.value == true) && isDocsNotificationsAvailable.value,
            onCheckedChange = {
                if (!isDocsNotificationsAvailable.value) {
                    // Mirrors the row click: settings open only when notifications are
                    // unavailable, while the status toggle below runs in both cases.
                    navigation.openChannelNotificationSettings(changesId)
                }
                model.changeControlStatus()
            },
            modifier = Modifier
                .constrainAs(switchRef) {
                    // Keeps the switch on the title's line at the row's end.
                    top.linkTo(titleText.top)
                    end.linkTo(parent.end)
                }
                .padding(start = 16.dp, end = 16.dp)
        )
    }
    // Sits below the row inside the same list item, separating it from the next one.
    Divider()
}
