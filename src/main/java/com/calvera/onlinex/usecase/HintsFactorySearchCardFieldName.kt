/*
 * Builds hints for the card's NAME field from the hints API. History and server hints differ only
 * in the Value.Text type tagged on the SetSearchCardFieldValue action, so a chosen hint writes its
 * own text, not an id, into NAME.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue.Value
import com.calvera.onlinex.model.SearchCardField
import app.search.HintList

internal class HintsFactorySearchCardFieldName(private val apiHints: ApiHints): SearchUseCase {
    private fun serverHintNameAction(text: String): Action =
        SetSearchCardFieldValue(Value.Text(text, Value.Text.Type.SERVER_HINT), SearchCardField.NAME)

    private fun historyHintNameAction(text: String): Action =
        SetSearchCardFieldValue(Value.Text(text, Value.Text.Type.HISTORY_HINT), SearchCardField.NAME)

    /**
     * queryText and the history builder go straight to apiHints with no filtering here.
     */
    override suspend fun getUserHints(queryText: String): Result<HintList> =
        apiHints.getUserHints(queryText, ::historyHintNameAction)

    /**
     * The true flag is passed unchanged, and both Result outcomes come from apiHints.
     */
    override suspend fun getServerHints(queryText: String): Result<HintList> =
        apiHints.getServerHints(queryText, true, ::serverHintNameAction)
}
