/*
 * Maps a paragraph of a source document to the matching paragraph of a target document. It gathers
 * candidate labels: pages of the paragraph, each with offset 0, and the contents items enclosing
 * it, each offset by its distance to the paragraph. It then resolves those labels in the target
 * through getZones. The resolved label with the smallest offset, plus that offset, gives the
 * answer.
 */
package app.paragraph

import com.calvera.app.storage.AbstractDocStorage

class DestinationMapper(private val documentStorage: AbstractDocStorage) {
    data class SourceInfo(val base: String, val docNumber: String, val items: List<Item>) {
        data class Item(val label: Int, val paragraph: Int, val level: Int)
    }

    fun findDestinationParagraph(
        sourceInfo: SourceInfo,
        paragraph: Int,
        sourceDsts: ArrayList<Int>,
        targetDocNum: String,
    ): Int {
        val labelToPara = mutableMapOf<Int, LabelInfo>()
        // If the stored document updates, the candidates are its page numbers for the paragraph;
        // otherwise they are the caller's sourceDsts.
        val pages = if (documentStorage.updateDocument(sourceInfo.base, sourceInfo.docNumber, true)) {
            documentStorage.getPageNumbers(sourceInfo.base, sourceInfo.docNumber, paragraph)
        } else {
            sourceDsts.toIntArray()
        }
        pages.forEach { labelToPara[it] = LabelInfo(paragraph, 0) }
        // Contents items enclosing the paragraph, one per level
        val parentsStack = mutableMapOf<Int, SourceInfo.Item>()
        var oldLevel = 0
        for (item in sourceInfo.items) {
            if (item.paragraph > paragraph) break
            // Moving to a shallower level drops that level and every deeper one, so the map keeps
            // only the chain of items enclosing the paragraph.
            if (oldLevel > item.level) {
                for (l in item.level..oldLevel) {
                    parentsStack.remove(l)
                }
            }
            parentsStack[item.level] = item
            oldLevel = item.level
        }
        // An item at paragraph 10 that encloses paragraph 14 gets offset 4.
        parentsStack.values.forEach { item ->
            labelToPara[item.label] = LabelInfo(item.paragraph, paragraph - item.paragraph)
        }
        documentStorage.getZones(sourceInfo.base, targetDocNum, labelToPara.keys.toIntArray()).forEach { cr ->
            labelToPara[cr.dst]?.destPara = (cr.par)
        }
        // Resolved label closest to the paragraph wins
        val bestMatchInfo = labelToPara.values
            .filter { it.destPara > -1 }
            .minByOrNull { it.offset }
        // A label resolved to target paragraph 30 with offset 4 gives 34; if no label resolves,
        // the result is 0.
        return bestMatchInfo?.let{ it.destPara + it.offset } ?: 0
    }
}

/**
 * destPara stays -1 until getZones resolves the label, and the final filter skips any entry still
 * at -1.
 */
private data class LabelInfo(val para: Int, val offset: Int, var destPara: Int = -1)
