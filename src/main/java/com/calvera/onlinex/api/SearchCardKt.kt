/*
 * Copies a search query into the fields of a search card, and turns a tree list DAO into the
 * TreeList model with its selected node. Card fields are looked up by key and cast, and a field
 * that is missing or has another type is skipped without error.
 */
package com.calvera.onlinex.api

import app.search.TreeListResult
import app.search.TreeList
import com.calvera.app.daos.CardDao
import com.calvera.app.daos.DictDao
import com.calvera.app.daos.TreeListDao
import com.calvera.app.daos.searchcard.Date
import com.calvera.app.daos.searchcard.DateField
import com.calvera.app.daos.searchcard.StringField
import com.calvera.app.daos.searchcard.TextField
import com.calvera.onlinex.model.TreeListQuery.SearchCard
import java.time.LocalDate

/**
 * A null category, authority or number leaves the current items of the matching field as they are;
 * they are not cleared.
 */
fun fillSearchCard(card: CardDao, query: SearchCard) {
    (card.getField("COMMON_DOCNAME") as? TextField)?.let { it.setText(query.name) }
    (card.getField("COMMON_TEXT") as? TextField)?.let { it.setText(query.text) }
    (card.getField("COMMON_DATE") as? DateField)?.let {
        // The query date has only the Exact and Period variants, so the field type follows the
        // variant directly.
        it.setType(when (query.date) {
            is SearchCard.Date.Exact -> DateField.Type.EXACT_DATE
            is SearchCard.Date.Period -> DateField.Type.PERIOD
        })
        // A null value at either end of the date is passed on as null.
        it.setFirstDate(query.date.toEncodedString()?.toDate())
        it.setSecondDate(query.date.to?.toDate())
    }
    (card.getField("COMMON_VID_DOC") as? StringField)?.let { field ->
        query.category?.let { fillStringField(it, field) }
    }
    (card.getField("COMMON_ORGAN") as? StringField)?.let { field ->
        query.authority?.let { fillStringField(it, field) }
    }
    (card.getField("COMMON_NUMBER") as? StringField)?.let { field ->
        query.number?.let { fillStringField(it, field) }
    }
}

fun fillStringField(dict: SearchCard.Dict, field: StringField) {
    // The field is cleared first, so the dictionary entry becomes its only item.
    field.items.clear()
    field.items.add(DictDao.DictItemDao(dict.text, dict.fullText))
}

/**
 * The month is shifted to zero-based, so March (monthValue 3) becomes 2.
 */
fun LocalDate.toDate() = Date(year, monthValue - 1, dayOfMonth)

fun TreeListDao.toTree(hideFromTitle: Boolean): TreeList {
    // The tree gets a plain name when hiding is requested or there is no from-title. Otherwise it
    // gets the three-detail name.
    return TreeList(
        items = (divs as List<TreeListDao.NodeDao>).map { it.toTreeNode() },
        name = if (hideFromTitle || fromTitle.isEmpty())
            TreeList.TreeName.Simple(name)
        else
            TreeList.TreeName.Complex(
                name = name,
                detail1 = fromTitle,
                detail2 = fromArticle,
                detail3 = fromSubArticle,
            )
    )
}

/**
 * A node counts as searchable when it is a leaf or is united. Its children are converted
 * recursively.
 */
fun TreeListDao.NodeDao.toTreeNode(): TreeList.Node {
    return TreeList.Node(
        treeUid = baseNodeString,
        name = displayText,
        docCount = ndoc,
        isSearchable = !hasChildren() || isUnited(),
        items = (nodes as List<TreeListDao.NodeDao>).map { it.toTreeNode() },
        isExpanded = expansion == TreeListDao.NodeDao.Expansion.EXPANDED
    )
}

fun TreeListDao.toTreeSelection(hideFromTitle: Boolean): TreeListResult.NotEmpty {
    val tree = toTree(hideFromTitle)
    val selectedTreeUid = selectedBaseNode.baseNodeString
    val cacheId = this.cacheid
    val searchMode = this.mode

    // first throws NoSuchElementException if the selected uid appears nowhere in the converted
    // tree.
    val selectedNode = tree.items.flatMap { it.flatten() }.first { it.treeUid == selectedTreeUid }

    return TreeListResult.NotEmpty(
        tree,
        selectedNode,
        cacheId,
        searchMode,
    )
}

// The node itself followed by all of its descendants, depth first
fun TreeList.Node.flatten(): List<TreeList.Node> =
    listOf(this) + items.flatMap { it.flatten() }
