/*
 * Offers category choices for a search card from the dictionary service. User hints always fail.
 * Server hints turn each dictionary item into a text hint whose action sets the CATEGORY field to
 * that item's id.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiDictList
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue.Value
import com.calvera.onlinex.model.DictRequestType
import com.calvera.onlinex.model.SearchCardField
import app.search.Hint.TextHint
import app.search.HintList

internal class HintsFactorySearchCardFieldCategory(private val apiDictList: ApiDictList): SearchUseCase {
    override suspend fun getUserHints(queryText: String): Result<HintList> =
        Result.failure(IllegalStateException("No user hints"))

    /**
     * A failed lookup passes through map unchanged. On success, the total given to HintList equals
     * the number of items, so an empty dictionary yields zero.
     */
    override suspend fun getServerHints(queryText: String): Result<HintList> =
        apiDictList.getDict(queryText, DictRequestType.CATEGORY)
            .map { dict -> HintList(dict.items.map { TextHint(it.text, it.isMostRelevant,
                SetSearchCardFieldValue(Value.Id(it.data), SearchCardField.CATEGORY))}, dict.items.size)
            }
}
