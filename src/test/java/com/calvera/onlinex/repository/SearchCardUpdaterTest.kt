/*
 * Checks applyFieldUpdate on a SearchCard. An Id value aimed at CATEGORY gives a copy with only
 * category replaced, and a Text value aimed at the same field returns the card unchanged.
 */
package com.calvera.onlinex.repository

import com.calvera.onlinex.model.Action.SetSearchCardFieldValue
import com.calvera.onlinex.model.Action.SetSearchCardFieldValue.Value
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.model.TreeListQuery.SearchCard
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchCardUpdaterTest {

    /**
     * The starting card that each test compares against, directly or through a copy.
     */
    private val card = SearchCard(name = "code", text = "tax")

    @Test
    fun aValueChangesOnlyTheFieldItNames() {
        val kind = SearchCard.Dict("QUEST")
        assertEquals(
            card.copy(category = kind),
            SetSearchCardFieldValue(Value.Id(kind), SearchCardField.CATEGORY).applyFieldUpdate(card)
        )
    }

    @Test
    fun aValueOfTheWrongKindForItsFieldChangesNothing() {
        assertEquals(card, SetSearchCardFieldValue(Value.Text("QUEST"), SearchCardField.CATEGORY).applyFieldUpdate(card))
    }
}
