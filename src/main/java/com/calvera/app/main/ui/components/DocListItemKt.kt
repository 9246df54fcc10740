/*
 * Compose pieces for one row of a document list. DocListItem lays out the row as a start gap, a
 * leading slot, a headline slot that takes the remaining width, and an optional trailing slot,
 * with gaps that widen when the row is selected. DocListItemHeadline fills the headline slot top
 * to bottom: an optional status line chosen from DocStatus, optional edition text, then prefix,
 * name and suffix with line limits from listcuts, then any caller actions. DocListItemIcon maps
 * status and restriction to a drawable that can serve as leading content. DocListItemQuote draws a
 * text fragment beside a vertical bar, with an optional author line.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import app.search.ListCuts
import app.ui.theme.AppColors
import app.ui.theme.ListHeaderTextStyle
import com.calvera.onlinex.model.DocStatus
import com.calvera.onlinex.model.Restriction

/**
 * Spacing depends only on selected and on whether trailingContent is given; the slots themselves
 * decide their own size.
 */
@Composable
fun DocListItem(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(top = 12.dp, bottom = 12.dp),
    selected: Boolean,
    leadingContent: @Composable () -> Unit = DocListItemComposables.listItemComposable,
    trailingContent: (@Composable () -> Unit)? = null,
    headlineContent: @Composable () -> Unit
) {
    Row(
        modifier = modifier.padding(paddingValues),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A selected row shifts everything 8.dp further in. With a trailing slot, a selected row's
        // fixed gaps total 24 + 12 + 16 + 24 = 76.dp, against 16 + 12 + 8 + 16 = 52.dp unselected.
        Spacer(modifier = Modifier.width(if (selected) 24.dp else 16.dp))
        leadingContent()
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the headline whatever width the fixed gaps and slots leave, so long
        // text wraps inside it rather than pushing the trailing slot off the row.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            headlineContent()
        }
        // This gap is added even when trailingContent is null, so the headline never reaches the
        // row's end edge.
        Spacer(modifier = Modifier.width(if (selected) 16.dp else 8.dp))
        // The closing gap belongs to the trailing slot and is skipped together with it.
        trailingContent?.let {
            it()
            Spacer(modifier = Modifier.width(if (selected) 24.dp else 16.dp))
        }
    }
}

/**
 * Each part is drawn only when present, so a headline with DEFAULT status, no edition and empty
 * prefix and suffix shows just the name and any actions.
 */
@Composable
fun DocListItemHeadline(
    modifier: Modifier = Modifier,
    docStatus: DocStatus,
    editionInfo: String? = null,
    prefix: AnnotatedString,
    name: AnnotatedString,
    suffix: AnnotatedString,
    listcuts: ListCuts,
    colors: DocListItemHeadlineColors = DocListItemHeadlineColors.Default,
    actions: @Composable (ColumnScope.() -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // DEFAULT adds no line. Cancelled, ineffective and not-used statuses use
        // colors.errorStatus. Not-yet-active and pending-changes statuses use
        // colors.warningStatus, matching the icon families in DocListItemIcon.
        when (docStatus) {
            DocStatus.DEFAULT -> Unit
            DocStatus.Документ_утратил_силу_или_отменен -> {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.cancelled),
                    color = colors.errorStatus,
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            DocStatus.Недействующая_редакция -> {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.ineffective),
                    color = colors.errorStatus,
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            DocStatus.Документ_не_применяется -> {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.not_used),
                    color = colors.errorStatus,
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            DocStatus.Документ_не_вступил_в_силу -> {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.not_active),
                    color = colors.warningStatus,
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            DocStatus.Редакция_с_изменениями_не_вступившими_в_силу -> {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.unefected_changes),
                    color = colors.warningStatus,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }

        // Both null and empty editionInfo skip the line, so callers need not normalise an empty
        // value to null.
        if (!editionInfo.isNullOrEmpty()) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = editionInfo,
                color = colors.editionInfo,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        // Empty annotated parts are skipped so they leave no blank line. The prefix, name and
        // suffix each have their own line cap from listcuts and end in an ellipsis when cut.
        if (prefix.isNotEmpty()) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = prefix,
                color = colors.prefix,
                overflow = TextOverflow.Ellipsis,
                maxLines = listcuts.tl,
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        // Only the name uses ListHeaderTextStyle; every other line here uses bodyLarge.
        if (name.isNotEmpty()) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = name,
                color = colors.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = listcuts.tt,
                style = ListHeaderTextStyle
            )
        }

        if (suffix.isNotEmpty()) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = suffix,
                color = colors.suffix,
                overflow = TextOverflow.Ellipsis,
                maxLines = listcuts.tr,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        // Actions run with the Column as receiver, so they stack below the suffix and can use
        // ColumnScope modifiers.
        actions?.invoke(this)
    }
}

/**
 * With both defaults the plain docs drawable is shown. Passing a null contentDescription leaves
 * the image out of accessibility announcements.
 */
@Composable
fun DocListItemIcon(
    docStatus: DocStatus = DocStatus.DEFAULT,
    restriction: Restriction = Restriction.NONE,
    contentDescription: String?
) {
    // The icon reflects both the document status and its access restriction
    val res = when (docStatus) {
        // The outer when picks the icon family from the status and the inner when picks the
        // variant from the restriction. This gives a 3 by 3 table: for example,
        // Недействующая_редакция with AVAILABLE resolves to docs_error_key.
        DocStatus.DEFAULT -> when (restriction) {
            Restriction.NONE -> R.drawable.docs
            Restriction.AVAILABLE -> R.drawable.docs_key
            Restriction.NOT_AVAILABLE -> R.drawable.docs_lock
        }

        // These three statuses share the error icons, just as they share errorStatus text in
        // DocListItemHeadline.
        DocStatus.Недействующая_редакция,
        DocStatus.Документ_утратил_силу_или_отменен,
        DocStatus.Документ_не_применяется -> when (restriction) {
            Restriction.NONE -> R.drawable.docs_error
            Restriction.AVAILABLE -> R.drawable.docs_error_key
            Restriction.NOT_AVAILABLE -> R.drawable.docs_error_lock
        }

        // Both not-yet-in-force cases share the warning icons.
        DocStatus.Документ_не_вступил_в_силу,
        DocStatus.Редакция_с_изменениями_не_вступившими_в_силу -> when (restriction) {
            Restriction.NONE -> R.drawable.docs_warn
            Restriction.AVAILABLE -> R.drawable.docs_warn_key
            Restriction.NOT_AVAILABLE -> R.drawable.docs_warn_lock
        }
    }
    Image(
        painter = painterResource(id = res),
        contentDescription = contentDescription,
    )
}

/**
 * maxLines has no default, so every caller must choose how much of the quote to show; the author
 * line has its own fixed cap.
 */
@Composable
fun DocListItemQuote(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    author: String = "",
    maxLines: Int
) {
    // IntrinsicSize.Min sizes the row to its content, so the divider's fillMaxHeight matches the
    // text column's height instead of stretching to the parent's maximum.
    Row(
        modifier = modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The divider is 2.dp wide and is stretched to full height, so it acts as a vertical bar.
        Divider(
            modifier = Modifier
                .fillMaxHeight()
                .width(2.dp),
            thickness = 2.dp,
            color = Color(AppColors.getCream().toULong())
        )

        Spacer(modifier = Modifier.width(8.dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The quote text takes no explicit color, so it uses the default from the surrounding
            // theme, while the author line sets black.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = MaterialTheme.typography.bodyLarge
            )

            // An empty author, the default, hides the line. When shown, it sits on a pale peach
            // background and wraps to at most three lines before the ellipsis.
            if (author.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(AppColors.getPalePeach().toULong())),
                    text = author,
                    color = Color(AppColors.getBlack().toULong()),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                    maxLines = 3,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
