/*
 * Builds a display item from a stored see-also entry: the text goes into an annotated string, the
 * ranges listed in bold are styled bold, and the result is wrapped with a SEE_ALSO search action.
 * The action's query is the plain text, so the bold styling appears only in the displayed label.
 */
package com.calvera.onlinex.internal

import app.search.SearchPlus
import com.calvera.app.daos.SeeAlsoItemDao
import com.calvera.onlinex.api.SeeAlsoMapper
import com.calvera.onlinex.model.Action

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

class SeeAlsoItemParser : SeeAlsoMapper {
    private val rangePattern = "(\\d+)-(\\d+)".toRegex()
    override fun mapSeeAlso(item: SeeAlsoItemDao): SearchPlus.SeeAlsoItem {
        val builder = AnnotatedString.Builder()
        builder.append(item.text)
        // bold holds comma-separated "start-end" ranges to emphasize in the text
        item.bold?.split(",")?.map { pair ->
            val match = rangePattern.find(pair)!!
            // The two captured digit groups become the range bounds, so "3-7" gives 3..7.
            val (from, to) = match.destructured
            IntRange(from.toInt(), to.toInt())
        }?.forEach {
            // Each range is applied with its first and last values as the style's start and end
            // offsets.
            builder.addStyle(
                SpanStyle(fontWeight = FontWeight.Bold)
            , it.first, it.last)
        }
        val annotatedString = builder.toAnnotatedString()
        return SearchPlus.SeeAlsoItem(
            annotatedString,
            Action.SearchPlus(
                query = annotatedString.toString(),
                type = Action.SearchPlus.QueryType.SEE_ALSO
            )
        )
    }
}
