package com.calvera.onlinex.repository

import com.calvera.app.daos.DocInfoDao
import com.calvera.onlinex.model.Position
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xml.DocXmlReader

/**
 * What the monitoring start reads from a document: its flags and its contents as a tree of
 * fragments (paragraph from the entry's name, ancestors' labels, whether it can be monitored).
 */
@RunWith(RobolectricTestRunner::class)
class DocViewInfoForControlTest {

    private val xml = """<doc dud="0" canBeMonitored="1" canEditionBeMonitored="0" docControlPart="true">
        <baseinfo name="LAW"/><docinfo number="101" dtil="none"/><header>Civil Code. Part two</header>
        <contents>
          <treeItem name="3-1" level="1" label="10" canBeMonitored="1">Section I</treeItem>
          <treeItem name="5-1" level="2" label="20" canBeMonitored="1">Chapter 1</treeItem>
          <treeItem name="9-2" level="3" label="30">Article 1</treeItem>
          <treeItem name="14-1" level="1" label="40" canBeMonitored="1">Section II</treeItem>
        </contents></doc>"""

    @Test
    fun documentBecomesControlInfoWithItsContentsTree() = runBlocking {
        val info = DocInfoDao(DocXmlReader(xml)).toDocViewInfoForControl(listOf(Position.Paragraph(9)))

        // The three flags come out as true, false, true, in the order of the root's
        // canBeMonitored, canEditionBeMonitored and docControlPart.
        assertEquals(listOf(true, false, true), listOf(info.enabledForBase, info.enabledForDocument, info.enabledForFragments))
        assertEquals(listOf("LAW", 101, "Civil Code. Part two"), listOf(info.base, info.docnumber, info.header))
        val roots = info.contentsTree.rootNodes
        // Only level-1 items become roots, carrying labels 10 and 40.
        assertEquals(listOf(10, 40), roots.map { it.label })
        val chapter = roots[0].items.single()
        val article = chapter.items.single()
        // From the name "5-1" the chapter gets paragraph 5; its only ancestor is Section I, label
        // 10.
        assertEquals(listOf(5, 2, setOf(10)), listOf(chapter.paragraph, chapter.level, chapter.ancestorLabels))
        // Article 1 has no canBeMonitored attribute, so it cannot be monitored; its ancestors
        // carry labels 10 and 20.
        assertEquals(listOf(9, setOf(10, 20), false), listOf(article.paragraph, article.ancestorLabels, article.enabledControl))
        // allLabels gathers the labels below Section I, 20 and 30, but not its own label 10.
        assertEquals(setOf(20, 30), roots[0].allLabels)
    }
}
