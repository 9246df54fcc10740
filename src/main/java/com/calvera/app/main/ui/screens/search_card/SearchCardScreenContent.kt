/*
 * Renders a vertically scrolling, padded column of search-card inputs: name, text, a date block,
 * category, authority and number. All values are read from `calendarState.value`. Each input's tap
 * and clear handlers are built by pairing a callable with a navigation action from
 * `LocalNavigation`, using `passResultTo` or, for two of the date handlers, `chainNullable`. The
 * callable is either an edit method on the current card or a model method. Autocorrection
 * suggestions are rendered below the name and text inputs only while the matching state reports
 * `Available`. `invoke` reads composition locals and uses `remember`, so it can only run inside a
 * composition.
 */
package com.calvera.app.main.ui.screens.search_card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import autocorrection.AutoCorrectionState

import com.calvera.app.R
import com.calvera.app.main.ui.components.AutoCorrection
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.passResultTo
import com.calvera.app.main.ui.tools.chainNullable
import com.calvera.onlinex.model.SearchRequest

// Scrollable list of the search card fields with their autocorrection hints.
class SearchCardScreenContent(
  private val model: SearchCardScreenViewModel,
  private val first: AutoCorrectionState,
  private val second: AutoCorrectionState,
  private val calendarState: j2_2<SearchRequest.Card>
) {

  /**
   * Runs on every recomposition, and each run rebuilds the handlers from the current
   * `calendarState.value` and `LocalNavigation.current`.
   */
  @Composable
  fun invoke() {
    Column(
      modifier = Modifier
        .verticalScroll(rememberScrollState())
        .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {
      // A null name becomes an empty string, so the field always receives text; the same empty
      // string is also what `fieldDescription` gets.
      val nameValue = calendarState.value.name ?: ""
      val name = stringResource(R.string.widget_name)
      // The edit handler is bound to the card instance read during this composition, while the
      // clear handler is remembered per model, so it keeps one function object across
      // recompositions until the model changes.
      SearchCardField(
        hint = name,
        value = nameValue,
        onClick = passResultTo(
          calendarState.value::editName,
          LocalNavigation.current.nameValueAction()
        ),
        onClearClick = passResultTo(
          remember(model) { model::clearName },
          LocalNavigation.current.clearAction()
        ),
        contentDescription = fieldDescription(nameValue, "Название документа")
      )

      // Any status other than `Available` renders no suggestion at all, and the 20 dp spacer below
      // still follows the name field.
      if (first.query is AutoCorrectionState.Status.Available) {
        AutoCorrection(
          text = first.text,
          onClick = passResultTo(
            remember(model, first) { { model.acceptAutoCorrection(first) } },
            LocalNavigation.current.autocorrectAction()
          )
        )
      }
      Spacer(modifier = Modifier.size(20.dp))

      val textValue = calendarState.value.text ?: ""
      val text = stringResource(R.string.widget_text)
      SearchCardField(
        hint = text,
        value = textValue,
        onClick = passResultTo(calendarState.value::editText, LocalNavigation.current.textValueAction()),
        onClearClick = passResultTo(
          remember(model) { model::clearText },
          LocalNavigation.current.clearAction()
        ),
        contentDescription = fieldDescription(textValue, "Текст документа")
      )

      // Same rule as for the name suggestion, but driven by `second`, so the two suggestions
      // appear and are accepted independently.
      if (second.query is AutoCorrectionState.Status.Available) {
        AutoCorrection(
          text = second.text,
          onClick = passResultTo(
            remember(model, second) { { model.acceptAutoCorrection(second) } },
            LocalNavigation.current.autocorrectAction()
          )
        )
      }
      Spacer(modifier = Modifier.size(20.dp))

      val date = calendarState.value.date
      // `isDateValid` is read from the model, not from the card, and is passed to `CalendarBlock`
      // as its visibility flag.
      val visibility = model.isDateValid

      val onClear = passResultTo(
        remember(model) { model::onDateClick },
        LocalNavigation.current.autocorrectAction()
      )

      val onFromClear = passResultTo(
        remember(model) { model::onStartDate },
        LocalNavigation.current.autocorrectAction()
      )

      // These two handlers are built with `chainNullable` instead of `passResultTo`, while all
      // four date handlers share the same navigation action.
      val onToClear = chainNullable(
        remember(model) { model::onEndDate },
        LocalNavigation.current.autocorrectAction()
      )

      val onBeforeClear = chainNullable(
        remember(model) { model::onExactDate },
        LocalNavigation.current.autocorrectAction()
      )

      // `CalendarBlock` receives its arguments by position, so their order here must match its
      // parameter list.
      CalendarBlock(date, visibility, onClear, onFromClear, onToClear, onBeforeClear)

      Spacer(modifier = Modifier.size(20.dp))

      // The explicit null check keeps the `!!` from throwing; a missing category shows as an empty
      // field with an empty description value.
      val category = if (calendarState.value.category != null)
        calendarState.value.category!!.text
      else
        ""
      val type = stringResource(R.string.type)

      SearchCardField(
        hint = type,
        value = category,
        onClick = passResultTo(
          calendarState.value::editCategory,
          LocalNavigation.current.typeValueAction()
        ),
        onClearClick = passResultTo(
          remember(model) { model::clearCategory },
          LocalNavigation.current.clearAction()
        ),
        contentDescription = fieldDescription(category, "Вид документа")
      )
      Spacer(modifier = Modifier.size(20.dp))

      // Same null-to-empty pattern as the category: a missing authority shows nothing rather than
      // throwing.
      val authorityString = if (calendarState.value.authority != null)
        calendarState.value.authority!!.text
      else
        ""
      val authority = stringResource(R.string.signed)

      SearchCardField(
        hint = authority,
        value = authorityString,
        onClick = passResultTo(
          calendarState.value::editAuthority,
          LocalNavigation.current.authorityValueAction()
        ),
        onClearClick = passResultTo(
          remember(model) { model::clearAuthority },
          LocalNavigation.current.clearAction()
        ),
        contentDescription = fieldDescription(authorityString, "Принявший орган")
      )
      Spacer(modifier = Modifier.size(20.dp))

      // A null number shows as an empty string; otherwise its `text` is displayed and also used
      // for the content description.
      val numberString = if (calendarState.value.number != null)
        calendarState.value.number!!.text
      else
        ""
      val number = stringResource(R.string.number)

      SearchCardField(
        hint = number,
        value = numberString,
        onClick = passResultTo(
          calendarState.value::editNumber,
          LocalNavigation.current.numberValueAction()
        ),
        onClearClick = passResultTo(
          remember(model) { model::clearNumber },
          LocalNavigation.current.clearAction()
        ),
        contentDescription = fieldDescription(numberString, "Номер документа")
      )
    }
  }
}
