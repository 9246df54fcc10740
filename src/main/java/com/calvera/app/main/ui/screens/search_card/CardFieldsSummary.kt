package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.TreeListQuery
import stats.reportSearchCardFields

abstract class CardFieldsSummary {
    companion object {
        fun countUsedFields(card: TreeListQuery.SearchCard) {
            // Each used field adds its name followed by this marker, with no separator between
            // entries. With name and text set, the string is
            // "COMMON_DOCNAME,UsedCOMMON_TEXT,Used".
            val marker = ",Used"
            var usedFields = ""
            // A field counts as used when it has either a value or a dictionary entry
            val appendField: (String?, TreeListQuery.SearchCard.Dict?, String) -> Unit = { field, dict, fieldName ->
                if (field != null || dict != null)
                    usedFields += fieldName + marker
            }
            // Call order fixes the order of names in the reported string.
            appendField(card.name, null, "COMMON_DOCNAME")
            appendField(card.text, null, "COMMON_TEXT")
            appendField(null, card.category, "COMMON_VID_DOC")
            appendField(null, card.authority, "COMMON_ORGAN")
            appendField(null, card.number, "COMMON_NUMBER")
            val from = card.date.toEncodedString()
            val to = card.date.to
            appendField(if (from == null && to == null) null else "$from$to", null, "COMMON_DATE")
            // Counts the used fields: each one adds one marker
            val count = usedFields.split(marker).size - 1
            reportSearchCardFields(usedFields, count)
        }
    }
}
