package app.util

import com.calvera.news.html.android.Ref
import com.calvera.news.retrofit.model.ApiExternalLinkObject
import java.time.LocalDate
import java.time.OffsetDateTime

object DateUtils {
    @JvmStatic
    fun toLocalDate(dateTime: OffsetDateTime?): LocalDate? = dateTime?.toLocalDate()

    /**
     * The link as an href the news text can open: an external url as it is, otherwise a document,
     * a selection or a news item; null when the object names none of them.
     */
    @JvmStatic
    fun formatLink(link: ApiExternalLinkObject): String? = when {
        link.url != null -> link.url
        link.base != null && link.n != null ->
            Ref.DocRef(link.base, link.n, link.dst, link.last == true).toString()
        link.select != null -> Ref.SelectRef(link.select).toString()
        link.id?.toIntOrNull() != null -> Ref.News(id = link.id.toIntOrNull()).toString()
        else -> null
    }
}
