/*
 * Turns link URLs into Action values, then adjusts document-opening and search actions when the
 * user is reading a non-actual edition. parseLink sorts a URL into exactly one Action by testing
 * flags in a fixed priority order. get then dispatches on the action's type: ActionData goes
 * through the edition transition and then self-target resolution, Search goes through its own
 * transition overload, and every other action is returned untouched. For each transition, if the
 * target document is not stored, the position is given relative to the current edition's
 * paragraph. If it is stored, the paragraph is mapped through DestinationMapper on Dispatchers.IO.
 */
package com.calvera.onlinex.api

import android.net.Uri
import app.html.LinkParser
import app.paragraph.DestinationMapper
import app.search.EditionList
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.model.TextUnit
import com.calvera.onlinex.model.TreeListQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiAction(
    private val contentLoader: DocumentLoader,
    private val documentStorage: AbstractDocStorage
) {
    /**
     * Keeps the link's encoded query but takes the scheme, host and path from the loader's API
     * version string and appends an "online.cgi" segment. encodedQuery is used so parameters that
     * are already escaped are not escaped again.
     */
    private fun buildOnlineUrl(uri: Uri): String {
        return Uri.parse(contentLoader.getApiVersion())
            .buildUpon()
            .appendPath("online.cgi")
            .encodedQuery(uri.encodedQuery)
            .build().toString()
    }

    /**
     * A link into the same base and document number becomes an in-place jump: a Label position is
     * turned into a Paragraph carrying the same label value, and the target becomes Self. Links to
     * other documents, and positions other than Label, pass through unchanged.
     */
    private fun resolveSelfTarget(
        action: Action.ActionData,
        sourceInfo: DestinationMapper.SourceInfo
    ): Action.ActionData {
        return if (sourceInfo.base != action.base || sourceInfo.docNumber != action.docNum) {
            action
        } else {
            val position = action.position
            if (position is Position.Label) {
                action.copy(target = Target.Self, position = Position.Paragraph(position.label))
            } else {
                action
            }
        }
    }

    /**
     * The list puts the unit's own label first, followed by its vanished labels. The mapper uses
     * this list with the paragraph number to locate the matching paragraph in targetDocNum.
     */
    private suspend fun getTransition(
        sourceInfo: DestinationMapper.SourceInfo,
        textUnit: TextUnit,
        targetDocNum: String
    ): Int = withContext(Dispatchers.IO) {
        val mapper = DestinationMapper(documentStorage)

        val items = ArrayList<Int>()
        items.add(textUnit.label)
        items.addAll(textUnit.vanishedLabels)

        mapper.findDestinationParagraph(
            sourceInfo,
            textUnit.position.parNum,
            items,
            targetDocNum
        )
    }

    private suspend fun isOffline(base: String, docNumber: String): Boolean = withContext(Dispatchers.IO) {
        contentLoader.isStored(base, docNumber)
    }

    /**
     * The position is rewritten only when all of these hold: the link goes to a different
     * document, that document is among the listed editions, the link has no position, and the text
     * unit was obtained. If any one fails, the action is returned as is. The stored check runs
     * before the when, so it happens even when nothing is rewritten.
     */
    private suspend fun withEditionTransition(
        action: Action.ActionData,
        sourceInfo: DestinationMapper.SourceInfo,
        editionList: EditionList,
        textUnitResult: Result<TextUnit>
    ): Action.ActionData {
        val isSameDocument = action.base == sourceInfo.base && action.docNum == sourceInfo.docNumber
        val isKnownEdition = action.docNum in editionList.list
        val hasPosition = action.position !is Position.Unknown
        val isOffline = isOffline(action.base, action.docNum)

        return when {
            isSameDocument || !isKnownEdition || hasPosition || textUnitResult.isFailure -> action
            else -> {
                // The failure case was already sent to the first branch, so getOrThrow returns a
                // value here.
                val textUnit = textUnitResult.getOrThrow()

                if (!isOffline) {
// использовать текущую редакцию
                    action.copy(position = Position.Relative(sourceInfo.docNumber, textUnit.position.parNum))
                } else {
                    // For example, if the text unit is in paragraph 12 of the current edition, the
                    // mapper looks for the matching paragraph in action.docNum, and whatever
                    // number it returns becomes a Paragraph position.
                    val transition = getTransition(sourceInfo, textUnit, action.docNum)
                    action.copy(position = Position.Paragraph(transition))
                }
            }
        }
    }

    /**
     * Acts only when the current edition differs from the actual one. It then rebuilds the search
     * options to point at the actual edition in the same base, with a relative or mapped position
     * chosen by the same stored-or-not rule.
     */
    private suspend fun withEditionTransition(
        search: Action.Search,
        sourceInfo: DestinationMapper.SourceInfo,
        editionList: EditionList,
        textUnitResult: Result<TextUnit>
    ): Action {
        val isActualEdition = editionList.actual == editionList.current
        val isOffline = isOffline(sourceInfo.base, editionList.actual)

        return when {
            isActualEdition || textUnitResult.isFailure -> search
            else -> {
                if (!isOffline) {
                    val textUnit = textUnitResult.getOrThrow()
                    val pos = Position.Relative(sourceInfo.docNumber, textUnit.position.parNum)
                    search.copy(options = Action.Search.SearchOptions(sourceInfo.base, editionList.actual, pos))
                } else {
                    val textUnit = textUnitResult.getOrThrow()
                    val transition = getTransition(sourceInfo, textUnit, editionList.actual)
                    search.copy(
                        options = Action.Search.SearchOptions(
                            sourceInfo.base,
                            editionList.actual,
                            Position.Paragraph(transition)
                        )
                    )
                }
            }
        }
    }

    /**
     * The order of branches sets priority: a denial beats everything, then ref queries, then the
     * three info pages, object downloads and document requests. Anything left is an external-app
     * link unless the href starts with the menu prefix.
     */
    fun parseLink(url: String): Action {
        val link = LinkParser.parseLink(url)

        val isDenied = !link.denied.isNullOrEmpty()
        val isRefQuery = !link.refType.isNullOrEmpty() || !link.mode.isNullOrEmpty()
        // A showPage name and an fld code are alternatives; either one selects the page.
        val isEsse = link.showPage == "esse" || link.fld == "1"
        val isContents = link.showPage == "contents" || link.fld == "2"
        val isEditions = link.showPage == "editions" || link.fld == "3"
        // Request kinds are found by substring search on the raw href, so "req=obj" anywhere in it
        // counts.
        val isObjectRequest = link.href?.contains("req=obj") ?: false
        val isDocRequest = !link.nb.isNullOrEmpty() && !link.nd.isNullOrEmpty() &&
            (link.href?.contains("req=doc") ?: false)
        val hasDestination = isDocRequest && !link.dst.isNullOrEmpty()
        val isMenuUrl = link.href?.startsWith("http://app.example/cgi/online.cgi?") ?: false
        val isInstant = isRefQuery && link.content == "instant"

        return when {
            isDenied -> Action.DeniedAction(link.denied!!)
            // An unrecognised mode makes fromValue return null, and the whole URL falls back to a
            // MenuAction.
            isRefQuery -> TreeListQuery.Ref.Mode.fromValue(link.mode)?.let {
                val query = TreeListQuery.Ref(
                    mode = it,
                    refPage = link.refPage,
                    refType = link.refType,
                    refBase = link.refBase,
                    refField = link.refField,
                    refDst = link.refDST,
                    refSegm = link.refSegm,
                    refDoc = link.refDoc,
                    refIdx = link.refIdx,
                    folderId = link.folderId,
                    rubrFieldNumber = link.rubrId?.toIntOrNull(),
                    rubrFieldValueRaw = link.rubrValue
                )
                Action.Search(query, isInstant = isInstant)
            } ?: Action.MenuAction(url)
            isEsse -> Action.OpenDocInfo(Action.OpenDocInfo.Type.ESSE)
            isContents -> Action.OpenDocInfo(Action.OpenDocInfo.Type.TABLE_OF_CONTENTS)
            isEditions -> Action.OpenDocInfo(Action.OpenDocInfo.Type.EDITIONS)
            isObjectRequest -> {
                val uri = Uri.parse(link.href)
                val onlineUrl = buildOnlineUrl(uri)
                Action.DownloadAction(onlineUrl)
            }
            isDocRequest -> {
                val base = link.nb!!
                val docNumber = link.nd!!
                val position = when {
                    // A dst that is not an integer gives label 0 rather than Unknown; for example,
                    // "abc" becomes Position.Label(0).
                    hasDestination -> Position.Label(link.dst!!.toIntOrNull() ?: 0)
                    else -> Position.Unknown
                }
                // Document links always start with Target.Blank; get may later switch the target
                // to Self through resolveSelfTarget.
                Action.ActionData(base, docNumber, target = Target.Blank, position = position)
            }
            !isMenuUrl -> Action.ExternalAppAction(link.href!!, link.href!!.toAppType())
            else -> Action.MenuAction(link.href!!)
        }
    }

    suspend fun get(
        action: Action,
        sourceInfo: DestinationMapper.SourceInfo,
        editionList: EditionList,
        textUnitResult: Result<TextUnit>
    ): Action {
        // For ActionData the edition transition runs first and self-target resolution second. A
        // transition only fills in positions that were Unknown, so Label positions reach
        // resolveSelfTarget unchanged.
        return when (action) {
            is Action.ActionData -> resolveSelfTarget(
                withEditionTransition(action, sourceInfo, editionList, textUnitResult),
                sourceInfo
            )
            is Action.Search -> withEditionTransition(action, sourceInfo, editionList, textUnitResult)
            else -> action
        }
    }
}
