/*
 * Applies one SetSearchCardFieldValue action to a SearchCard and returns a copy. Only the field
 * named by the action can change. Each finder returns a value only when the action targets that
 * field and carries the matching value kind; otherwise it returns null, and ?: keeps the card's
 * existing value.
 */
package com.calvera.onlinex.repository

import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.model.TreeListQuery.SearchCard

fun Action.SetSearchCardFieldValue.applyFieldUpdate(searchCard: SearchCard): SearchCard {
    return with(searchCard) {
        // For example, field NAME with a Text value replaces name. Field NAME with a Date value
        // changes nothing, because findTextValue returns null.
        val updatedName = findTextValue(SearchCardField.NAME) ?: name
        val updatedText = findTextValue(SearchCardField.TEXT) ?: text
        val updatedCategory = findReferenceValue(SearchCardField.CATEGORY) ?: category
        val updatedAuthority = findReferenceValue(SearchCardField.AUTHORITY) ?: authority
        // NUMBER is read as a reference value (Value.Id), not as text.
        val updatedNumber = findReferenceValue(SearchCardField.NUMBER) ?: number
        val updatedDate = findDateValue(SearchCardField.DATE) ?: date

        copy(
            name = updatedName,
            text = updatedText,
            date = updatedDate,
            category = updatedCategory,
            authority = updatedAuthority,
            number = updatedNumber
        )
    }
}

/**
 * Both checks must pass: the field must match and the value must be Text.
 */
private fun Action.SetSearchCardFieldValue.findTextValue(field: SearchCardField): String? {
    return if (field == this.field) {
        when (val value = this.value) {
            is Action.SetSearchCardFieldValue.Value.Text -> value.text
            else -> null
        }
    } else {
        null
    }
}

private fun Action.SetSearchCardFieldValue.findReferenceValue(field: SearchCardField): SearchCard.Dict? {
    return if (field == this.field) {
        when (val value = this.value) {
            is Action.SetSearchCardFieldValue.Value.Id -> value.reference
            else -> null
        }
    } else {
        null
    }
}

private fun Action.SetSearchCardFieldValue.findDateValue(field: SearchCardField): SearchCard.Date? {
    return if (field == this.field) {
        when (val value = this.value) {
            is Action.SetSearchCardFieldValue.Value.Date -> value.date
            else -> null
        }
    } else {
        null
    }
}
