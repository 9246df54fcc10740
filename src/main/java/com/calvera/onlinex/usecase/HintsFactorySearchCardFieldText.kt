/*
 * Builds hints for the card's TEXT field from the hints API. History and server hints differ only
 * in the Value.Text type tagged on the SetSearchCardFieldValue action, so a chosen hint writes its
 * own text, not an id, into TEXT.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiHints
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue.Value
import com.calvera.onlinex.model.SearchCardField
import app.search.HintList

class HintsFactorySearchCardFieldText(private val apiHints: ApiHints) : SearchUseCase {
    private fun serverHintTextAction(text: String): Action =
        SetSearchCardFieldValue(Value.Text(text, Value.Text.Type.SERVER_HINT), SearchCardField.TEXT)

    private fun historyHintTextAction(text: String): Action =
        SetSearchCardFieldValue(Value.Text(text, Value.Text.Type.HISTORY_HINT), SearchCardField.TEXT)

    /**
     * queryText and the history builder go straight to apiHints with no filtering here.
     */
    override suspend fun getUserHints(queryText: String): Result<HintList> =
        apiHints.getUserHints(queryText, ::historyHintTextAction)

    /**
     * The true flag is passed unchanged, and both Result outcomes come from apiHints.
     */
    override suspend fun getServerHints(queryText: String): Result<HintList> =
        apiHints.getServerHints(queryText, true, ::serverHintTextAction)
}
