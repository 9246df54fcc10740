/*
 * Pairs a query with detected mistakes and by default builds styled text from the query's before
 * string, bolding word mistakes and colouring character mistakes red.
 */
package app.search

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.calvera.onlinex.model.Action

data class Syntax(
	val query: Query, val mistakes: List<Mistake>, val text: AnnotatedString = buildAnnotatedString {
		/**
		 * An EmptyQuery gives empty text and its mistakes are not applied; for a Fixed query each
		 * span runs from start to start plus length, counted from the beginning of before.
		 */
		if (query is Query.Fixed) {
			append(query.before)

			mistakes.forEach {
				when (it) {
					is Mistake.Word -> {
						addStyle(
							style = SpanStyle(
								fontWeight = FontWeight.Bold
							), start = it.start, end = it.start + it.length
						)
					}

					is Mistake.Chars -> {
						addStyle(
							style = SpanStyle(
								color = Color(0xFFFF0000)
							), start = it.start, end = it.start + it.length
						)
					}
				}
			}
		}
	}
) {
	sealed class Query {
		object EmptyQuery : Query()
		data class Fixed(val after: String, val before: String, val action: Action) : Query()
	}

	sealed class Mistake {
		data class Word(val start: Int, val length: Int) : Mistake()
		data class Chars(val start: Int, val length: Int) : Mistake()
	}
}
