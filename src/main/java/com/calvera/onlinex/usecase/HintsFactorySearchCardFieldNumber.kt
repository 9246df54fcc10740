/*
 * Offers number choices for a search card from the dictionary service. getUserHints always returns
 * a failed Result. getServerHints asks for the NUMBER dictionary and wraps every item as a text
 * hint that keeps its relevance flag.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiDictList
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue.Value
import com.calvera.onlinex.model.DictRequestType
import com.calvera.onlinex.model.SearchCardField
import app.search.Hint.TextHint
import app.search.HintList

class HintsFactorySearchCardFieldNumber(private val apiDictList: ApiDictList): SearchUseCase {
    override suspend fun getUserHints(queryText: String): Result<HintList> =
        Result.failure(IllegalStateException("No user hints"))

    /**
     * A lookup failure stays a failure. Only a success is mapped, and its item count becomes the
     * HintList total.
     */
    override suspend fun getServerHints(queryText: String): Result<HintList> =
        apiDictList.getDict(queryText, DictRequestType.NUMBER)
            .map { dict ->
                HintList(dict.items.map {
                    // Selecting this hint sets NUMBER to the item's id, while the item's text is
                    // what gets displayed.
                    TextHint(
                        it.text, it.isMostRelevant,
                        SetSearchCardFieldValue(Value.Id(it.data), SearchCardField.NUMBER)
                    )
                }, dict.items.size)
            }
}
