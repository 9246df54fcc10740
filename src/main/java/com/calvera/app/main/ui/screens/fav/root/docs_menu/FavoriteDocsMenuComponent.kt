/*
 * Builds a scrollable favorites menu screen from the state flow exposed by
 * FavoriteDocsMenuComponentViewModel. The isCommercial flag decides which menu rows appear, which
 * click handler the favorites row gets, and whether the sync status line is shown. Each row's
 * click handler pairs a view-model method with a navigation callback through the runBoth or
 * passResultTo helpers. The private CardItem row and the formatUpdateTime helper serve only this
 * screen.
 */
package com.calvera.app.main.ui.screens.fav.root.docs_menu

import android.annotation.SuppressLint

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.calvera.app.R
import com.calvera.app.main.ui.dialogs.dialogFlags
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.screens.fav.docs.sync.SyncFavoritesDialog
import com.calvera.app.main.ui.tools.formatRelativeDate
import com.calvera.app.main.ui.tools.passResultTo
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.model.SyncFavoritesStatus

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import java.util.Locale

import kotlin.time.Duration.Companion.seconds

import app.ui.theme.OnBackgroundColor
import app.ui.theme.PrimaryColor

@Composable
fun FavoriteDocsMenuComponent(
    model: FavoriteDocsMenuComponentViewModel = hiltViewModel(),
) {
    // collectAsState makes the screen recompose on each new state, and every branch below reads
    // state.value again, so all the rows follow the latest emission together.
    val state = model.state.collectAsState()

    // The sync dialog is composed for both kinds of user with a fixed 30-second delay; only the
    // isCommercial flag passed in differs.
    SyncFavoritesDialog(
        delay = 30.seconds,
        isCommercial = state.value.isCommercial,
    )

    // verticalScroll lets the two cards and the footnotes scroll when they are taller than the
    // screen; fillMaxSize gives the scroll area the whole available space.
    Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Column(modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)) {
            // Container and content colors are both white, so any text relying on the default
            // content color would not show; CardItem avoids this by setting its own title color.
            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                    contentColor = Color.White,
                )) {
                Column {
                    CardItem(
                        painter = painterResource(R.drawable.ic_doc_filled),
                        title = stringResource(R.string.favorites),
                        onClick = if (state.value.isCommercial) {
                            model::onMenuAction
                                .passResultTo(LocalNavigation.current.pushBookmarksSync)
                        } else {
                            model::onSyncClick
                                .runBoth(LocalNavigation.current.pushBookmarks)
                        },
                    )

                    // The storage and settings rows exist only for commercial users, so
                    // non-commercial users see a single row in this card.
                    if (state.value.isCommercial) {
                        CardItem(
                            painter = painterResource(R.drawable.ic_storage),
                            title = stringResource(R.string.docs_storage),
                            onClick = model::onDismiss
                                .runBoth(LocalNavigation.current.navToFoldersRoot),
                        )
                        CardItem(
                            painter = painterResource(R.drawable.ic_settings),
                            title = stringResource(R.string.settings),
                            endPainter = painterResource(R.drawable.ic_badge_new)
                                .takeIf { dialogFlags.current.controlUnseen },
                            onClick = model::onSettingsClick
                                .runBoth(LocalNavigation.current.pushControl),
                        )
                    }
                }
            }

            if (state.value.isCommercial) {
                val syncStatus = state.value.syncStatus
                // Status display rules: a finished (non-Running) status with a known lastSync
                // shows the update time; Running shows a spinner with a fixed label; a null
                // status, or a finished status with no lastSync, shows nothing.
                if (syncStatus != null
                    && syncStatus != SyncFavoritesStatus.Running
                    && state.value.lastSync != null
                ) {
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 6.dp, end = 16.dp),
                        text = formatUpdateTime(state.value.lastSync),
                        color = PrimaryColor,
                        style = MaterialTheme.typography.labelMedium,
                    )
                } else if (syncStatus != null && syncStatus == SyncFavoritesStatus.Running) {
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 6.dp, end = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(20.dp),
                            color = PrimaryColor,
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        Text(
                            text = "Обновление Избранного",
                            color = PrimaryColor,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }

            Spacer(Modifier.height(24.dp))

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                    contentColor = Color.White,
                )
            ) {
                // The saved-documents storage row is shown to every user, whatever the
                // isCommercial flag.
                CardItem(
                    painter = painterResource(R.drawable.ic_folder),
                    title = stringResource(R.string.favorites_storage),
                    onClick = model::onScreenShown.runBoth(LocalNavigation.current.pushStorage),
                )
            }

            Spacer(Modifier.height(6.dp))

            // The non-breaking space keeps the two words of the quoted section name on one line
            // when the text wraps.
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = "Документы и закладки в разделе «Загруженные\u00A0документы» доступны без интернета.",
                color = PrimaryColor,
                style = MaterialTheme.typography.labelMedium,
            )

            Spacer(Modifier.height(6.dp))

            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = "Документы обновляются автоматически при подключении к интернету.",
                color = PrimaryColor,
                style = MaterialTheme.typography.labelMedium,
            )

            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * A full-width clickable row: leading icon, title, an optional trailing badge, then an arrow
 * pushed to the end. The whole padded row is the tap target.
 */
@Composable
private fun CardItem(
    painter: Painter,
    title: String,
    endPainter: Painter? = null,
    onClick: () -> Unit = {},
) {
    // clickable comes before padding, so the ripple and the tap area cover the padding as well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        /// Icon
        Image(painter = painter, contentDescription = title)

        Spacer(modifier = Modifier.width(8.dp))

        /// Title
        Text(
            text = title,
            color = OnBackgroundColor,
            style = MaterialTheme.typography.titleMedium,
        )

        // The weighted spacer takes the free width, so the badge and arrow stay right-aligned
        // whatever the title length.
        Spacer(modifier = Modifier.weight(1f))

        /// Icon (optional)
        if (endPainter != null) {
            // Every image in the row uses the title as its content description, so accessibility
            // services announce the same text for each icon.
            Image(painter = endPainter, contentDescription = title)
            Spacer(modifier = Modifier.width(8.dp))
        }

        //// Icon Back
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = title,
        )
    }
}

/**
 * NewApi is suppressed because lint flags these java.time calls against the app's minimum API
 * level.
 */
@SuppressLint("NewApi")
private fun formatUpdateTime(time: OffsetDateTime?): String {
    // A null time yields a fixed no-updates label instead of an exception.
    if (time == null) {
        return "Нет обновлений"
    }

    // Converts to the device zone before taking the date and time. For example, 21:30 at offset
    // +00:00 seen in a +03:00 zone becomes 00:30 on the next local day, and both the day word and
    // the clock come from that converted value.
    val zonedTime = time.atZoneSameInstant(ZoneId.systemDefault())

    // The year comparison uses the device's current date, and the result is passed to
    // formatRelativeDate together with the two relative-day words.
    val isDifferentYear = zonedTime.toLocalDate().year != LocalDate.now().year
    val day = zonedTime.toLocalDate().formatRelativeDate("сегодня", "вчера", isDifferentYear)
    // The HH:mm pattern gives a 24-hour clock with leading zeros, for example 09:05, and the
    // Russian locale matches the surrounding text.
    val time = DateTimeFormatter.ofPattern("HH:mm").withLocale(Locale("ru")).format(zonedTime)

    return "Избранное обновлено $day в $time"
}
