/*
 * Both mappers build the same rubric query on field 61, sending the item's rubr with a leading
 * pipe, so a rubr of 7 becomes |7.
 */
package com.calvera.onlinex.internal

import com.calvera.onlinex.model.InfoListItem
import com.calvera.onlinex.model.ReviewListItem
import com.calvera.onlinex.model.TreeListQuery

fun InfoListItem.toSearchParams(): TreeListQuery.Ref = TreeListQuery.Ref(
    mode = TreeListQuery.Ref.Mode.RubricQuery,
    rubrFieldNumber = 61,
    rubrFieldValueRaw = "|${this.rubr}"
)

fun ReviewListItem.toDocumentParams(): TreeListQuery.Ref = TreeListQuery.Ref(
    mode = TreeListQuery.Ref.Mode.RubricQuery,
    rubrFieldNumber = 61,
    rubrFieldValueRaw = "|${this.rubr}"
)
