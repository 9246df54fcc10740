/*
 * Fills a news row binding from a NewsListItem and formats publication dates. bindItem sets the
 * date, title, subtitle and first label, and hides the subtitle and label when they are empty. It
 * picks the label background from the label text and the title color from the expiring flag.
 * formatDate returns the given today string for the reference day and otherwise a Russian
 * day-and-month pattern, adding the year only when asked.
 */
package app.news.ui

import android.view.View
import androidx.core.content.ContextCompat
import app.news.databinding.NewsItemBinding
import app.spoiler.res.Colors
import app.spoiler.res.SpoilerResources
import app.spoiler.res.Strings
import app.util.DateUtils
import com.calvera.news.retrofit.model.NewsListItem
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

internal fun NewsItemBinding.bindItem(item: NewsListItem?, expiring: Boolean) {
    // The year is shown only when publishedAt's year differs from the current year, which gives
    // the pattern "d MMMM yyyy" for such dates and "d MMMM" for the rest.
    date.text = item?.attributes?.publishedAt
        ?.let { publishedAt ->
            publishedAt.let(DateUtils::toLocalDate)?.formatDate(
                root.context.getString(Strings.today),
                publishedAt.year != LocalDate.now().year
            )
        }
    title.text = item?.attributes?.title
    newsItemSubtitle.text = item?.attributes?.descr
    // isNullOrEmpty also covers a null item, so the subtitle is hidden when there is no item.
    newsItemSubtitle.visibility = if (!item?.attributes?.descr.isNullOrEmpty()) View.VISIBLE else View.GONE
    newsItemLabel.visibility = if (!item?.attributes?.labels.isNullOrEmpty()) View.VISIBLE else View.GONE
    // Only the first label is shown, and an empty or missing list gives null text.
    val labelText = item?.attributes?.labels?.firstOrNull()
    newsItemLabel.text = labelText
    newsItemLabel.background = ContextCompat.getDrawable(
        root.context,
        if (labelText == "Главное") {
            SpoilerResources.labelMain
        } else {
            SpoilerResources.labelDefault
        }
    )
    val titleColor = if (expiring) {
        Colors.newsTitleExpiring
    } else {
        Colors.newsTitle
    }
    title.setTextColor(
        ContextCompat.getColor(root.context, titleColor)
    )
}

/**
 * now defaults to the current day, and callers can pass another reference day for the today check.
 */
fun LocalDate.formatDate(today: String, showYear: Boolean = true, now: LocalDate = LocalDate.now()): String =
    if (isEqual(now)) {
        today
    } else format(
        DateTimeFormatter.ofPattern("d MMMM" + if (showYear) {
            " yyyy"
        } else ""
        ).withLocale(Locale("ru"))
    )
