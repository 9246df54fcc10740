/*
 * Turns flat synced bookmark rows into a folder tree and then into display items. buildTree maps
 * each row to a raw folder, document or bookmark and adds a synthetic root folder with an empty
 * id. It then groups documents and bookmarks by base, document number and parent into document
 * entries held on their folder, and links folder nodes under the requested id with depths set.
 * buildFolderNode runs convertNode over that tree, which fetches list cuts for each document
 * through the supplied callback and sorts documents and subfolders; nodes and their lists are
 * mutable and filled in place during one buildTree call.
 */
package com.calvera.onlinex.internal

import app.search.BookmarkSyncItem
import app.search.DocSyncItem
import app.search.FolderSyncItem
import app.search.ListCuts
import androidx.compose.ui.text.AnnotatedString
import com.calvera.app.daos.DocItemDao
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.internal.BookmarkCommercialMapper.BaseBookmarkSyncRaw.BookmarkSyncRaw
import com.calvera.onlinex.internal.BookmarkCommercialMapper.BaseBookmarkSyncRaw.DocSyncRaw
import com.calvera.onlinex.internal.BookmarkCommercialMapper.BaseBookmarkSyncRaw.FolderSyncRaw
import com.calvera.onlinex.internal.BookmarkCommercialMapper.BookmarksTreeNodeRaw
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.usecase.BookmarksFolderNode
import java.time.OffsetDateTime

class BookmarkCommercialMapper {

    // Doc names sort by their plain text.
    private fun AnnotatedString.sortKey() = text

    /**
     * Converts depth first: each document of this folder calls content(false, base) for its list
     * cuts one after another before the subfolders are converted, so a folder with three documents
     * makes three suspending calls before recursing.
     */
    private suspend fun convertNode(
        node: BookmarksTreeNodeRaw,
        parser: ResponseParser,
        content: suspend (Boolean, String) -> ListCuts
    ): BookmarksFolderNode {
        // Documents order by title prefix, then name, then suffix; a tie on one key falls through
        // to the next.
        val docs = node.element.docs
            .map {
                val listCuts = content(false, it.base)
                it.toDocSyncItem(parser, listCuts)
            }
            .sortedWith(
                compareBy(
                    { it.title.prefix.sortKey() },
                    { it.title.name.sortKey() },
                    { it.title.suffix.sortKey() }
                )
            )
        // Subfolders order by folder name; the sort is stable, so equal names keep their input
        // order.
        val children = node.children
            .map { convertNode(it, parser, content) }
            .sortedWith { first, second ->
                compareValues(first.element.name, second.element.name)
            }
        return BookmarksFolderNode(
            element = node.element.toFolderSyncItem(),
            level = node.level,
            children = children,
            docs = docs
        )
    }

    /**
     * Returns the direct children of id and fills each one's subtree; a folder whose parentId
     * names no reachable folder never enters the tree.
     */
    private fun filterChildren(
        all: List<BookmarksTreeNodeRaw>,
        parents: Map<String, BookmarksTreeNodeRaw>,
        id: String
    ): List<BookmarksTreeNodeRaw> {
        val children = all.filter { it.element.parentId == id }
        children.forEach { child ->
            addDescendants(child, parents)
        }
        return children
    }

    private fun addDescendants(
        parent: BookmarksTreeNodeRaw,
        parents: Map<String, BookmarksTreeNodeRaw>
    ) {
        // Children are appended in the map's iteration order; convertNode re-sorts them by name
        // later.
        val children = parents.values.filter { it.element.parentId == parent.element.id }

        children.forEach { child ->
            parent.children.add(child)
            addDescendants(child, parents)
        }
    }

    /**
     * Each row goes to the builder for its type; every builder rechecks the type and throws
     * IllegalStateException on a mismatch.
     */
    private fun List<BookmarkSyncedItemDb>.toBaseRaws(): List<BaseBookmarkSyncRaw> = map {
        when (it.type) {
            BookmarkSyncedItemDb.Type.BOOKMARK -> it.bookmarkOf()
            BookmarkSyncedItemDb.Type.DOCUMENT -> it.documentOf()
            BookmarkSyncedItemDb.Type.FOLDER -> it.folderOf()
        }
    }

    /**
     * The empty id matches rows whose parentId was null, because the builders turn a null parent
     * into an empty string, so such rows land under this root; its own parentId makes it a child
     * only of a folder with that exact id.
     */
    private fun rootFolder(): FolderSyncRaw =
        FolderSyncRaw(id = "", time = OffsetDateTime.MIN, parentId = "ROOT", name = "Мои закладки")

    private fun BookmarkSyncedItemDb.bookmarkOf(): BookmarkSyncRaw {
        check(type == BookmarkSyncedItemDb.Type.BOOKMARK) {
            "Incorrect type while mapping bookmarks bookmarks"
        }
        // Missing text becomes an empty string and missing numbers become zero or false, but label
        // is required: a null label throws NullPointerException.
        return BookmarkSyncRaw(
            id = id,
            time = getNullableTimeOrMin(),
            parentId = parentId ?: "",
            base = base ?: "",
            docNumber = docNumber ?: 0,
            edition = edition ?: "",
            editionDate = editionDate,
            docTitle = title ?: "",
            name = name ?: "",
            paragraph = paragraph ?: 0,
            label = label!!,
            offset = offset ?: 0,
            comment = comment ?: "",
            lasted = lasted ?: false
        )
    }

    private fun BookmarkSyncedItemDb.documentOf(): DocSyncRaw {
        check(type == BookmarkSyncedItemDb.Type.DOCUMENT) {
            "Incorrect type while mapping bookmarks docs"
        }
        return DocSyncRaw(
            id = id,
            time = getNullableTimeOrMin(),
            base = base ?: "",
            docNumber = docNumber ?: 0,
            parentId = parentId ?: "",
            title = title ?: "",
            edition = edition ?: "",
            editionDate = editionDate,
            url = url ?: ""
        )
    }

    private fun BookmarkSyncedItemDb.folderOf(): FolderSyncRaw {
        check(type == BookmarkSyncedItemDb.Type.FOLDER) {
            "Incorrect type while mapping bookmarks folders"
        }
        return FolderSyncRaw(
            id = id,
            time = getNullableTimeOrMin(),
            parentId = parentId ?: "",
            name = name ?: ""
        )
    }

    /**
     * Levels count up from the node's own level: with the root at 0, its subfolders get 1 and
     * theirs get 2.
     */
    private fun setLevels(node: BookmarksTreeNodeRaw) {
        node.children.forEach { child ->
            child.level = node.level + 1
            setLevels(child)
        }
    }

    suspend fun buildFolderNode(
        id: String,
        list: List<BookmarkSyncedItemDb>,
        parser: ResponseParser,
        content: suspend (Boolean, String) -> ListCuts
    ): BookmarksFolderNode? {
        // Null when no folder has this id; an empty id selects the synthetic root.
        val factRoots = buildTree(list, id)

        return if (factRoots != null) {
            convertNode(factRoots, parser, content)
        } else null
    }

    fun buildTree(list: List<BookmarkSyncedItemDb>, id: String): BookmarksTreeNodeRaw? {
        val converted = list.toBaseRaws()
        val all = converted + rootFolder()

        // 1. Собираем все папки
        val folders = all.filterIsInstance<FolderSyncRaw>()
        val nodesMap = folders.associate { folder ->
            folder.id to BookmarksTreeNodeRaw(
                element = folder,
                children = mutableListOf(),
                level = 0
            )
        }

        // Maps the key base_docNumber_parentId to one document entry for each document in each
        // folder; bookmarks with no document row get a placeholder document.
        val fakeDocs = hashMapOf<String, DocSyncRaw>()

        // 2. Добавляем документы и заметки как элементы папки, а не отдельные ноды
        all.forEach {
            when (it) {
                is DocSyncRaw -> {
                    // For base B, number 5 and folder f1 the key is B_5_f1. A document row takes
                    // over the bookmark list already gathered under its key and replaces the
                    // earlier entry; a second document row with the same key replaces the first
                    // but keeps the same list.
                    val key = "${it.base}_${it.docNumber}_${it.parentId}"

                    if (fakeDocs.containsKey(key)) {
                        it.bookmarks = fakeDocs[key]!!.bookmarks
                    }

                    fakeDocs[key] = it
                }
                is BookmarkSyncRaw -> {
                    // The first bookmark for a key with no document yet creates a placeholder
                    // through toFakeDoc; later bookmarks with that key join the same list, and a
                    // later document row adopts it.
                    val key = "${it.base}_${it.docNumber}_${it.parentId}"

                    if (fakeDocs.containsKey(key)) {
                        fakeDocs[key]!!.bookmarks.add(it)
                    } else {
                        fakeDocs[key] = it.toFakeDoc().apply {
                            bookmarks.add(it)
                        }
                    }
                }
                else -> Unit
            }
        }

        // Each entry attaches to the folder named by its parentId; an entry whose parent is not a
        // folder id is dropped. The copy passes the same bookmark list instance rather than a new
        // list.
        fakeDocs.values.forEach { fakeDoc ->
            if (nodesMap.containsKey(fakeDoc.parentId)) {
                val node = nodesMap[fakeDoc.parentId]
                node?.element?.docs?.add(fakeDoc.copy(bookmarks = fakeDoc.bookmarks))
            }
        }

        // 3. Строим дерево папок
        val root = nodesMap[id] ?: return null
        // Only folders whose parentId equals id are linked here; filterChildren attaches the
        // deeper levels, and setLevels must run after linking so depths reach every node.
        root.children.addAll(filterChildren(nodesMap.values.toList(), nodesMap, id))
        setLevels(root)

        return root
    }

    /**
     * Intermediate form of a synced row; toBaseRaws produces only these three subclasses.
     */
    sealed class BaseBookmarkSyncRaw(
        open val id: String,
        open val time: OffsetDateTime,
        open val parentId: String
    ) {
        /**
         * docs is filled by buildTree and left out by toFolderSyncItem; convertNode converts it
         * separately.
         */
        data class FolderSyncRaw(
            override val id: String,
            override val time: OffsetDateTime,
            override val parentId: String,
            val name: String,
            var docs: MutableList<DocSyncRaw> = mutableListOf()
        ) : BaseBookmarkSyncRaw(id, time, parentId) {
            fun toFolderSyncItem(): FolderSyncItem {
                return FolderSyncItem(
                    id = id,
                    time = time,
                    parentId = parentId,
                    name = name
                )
            }
        }

        data class DocSyncRaw(
            override val id: String,
            override val time: OffsetDateTime,
            override val parentId: String,
            val base: String,
            val docNumber: Int,
            val title: String,
            val edition: String,
            val editionDate: String?,
            val url: String,
            var bookmarks: MutableList<BookmarkSyncRaw> = mutableListOf()
        ) : BaseBookmarkSyncRaw(id, time, parentId) {
            /**
             * Builds the action from its arguments, not from the instance fields, and targets a
             * blank view with no stored position.
             */
            fun action(
                base: String,
                docNumber: Int
            ): Action = Action.ActionData(
                base = base,
                docNum = docNumber.toString(),
                target = Target.Blank,
                position = Position.Unknown
            )

            fun toDocSyncItem(
                docNameParser: ResponseParser,
                listcuts: ListCuts
            ): DocSyncItem {
                // The raw title is parsed into the prefix, name and suffix that convertNode sorts
                // on.
                val title = docNameParser.parse(this.title)
                // edition must equal an enum constant name exactly; when nothing matches, the
                // status is DocStatus.DEFAULT.
                val docType = DocItemDao.DocTypeInList.entries.firstOrNull {
                    it.name == edition
                }
                val docStatus = docType?.toDocStatus() ?: DocStatus.DEFAULT

                val action = action(base, docNumber)

                // Bookmarks under a document are listed sorted by name.
                val bookmarkLabels = bookmarks
                    .map { it.toBookmarkItem() }
                    .sortedWith { it1, it2 ->
                        compareValues(it1.name, it2.name)
                    }

                return DocSyncItem(
                    id = id,
                    time = time,
                    parentId = parentId,
                    base = base,
                    docNumber = docNumber,
                    title = title,
                    status = docStatus,
                    listcuts = listcuts,
                    editionDate = editionDate,
                    action = action,
                    bookmarks = bookmarkLabels
                )
            }
        }

        data class BookmarkSyncRaw(
            override val id: String,
            override val time: OffsetDateTime,
            override val parentId: String,
            val base: String,
            val docNumber: Int,
            val edition: String,
            val editionDate: String?,
            val docTitle: String,
            val name: String,
            val paragraph: Int,
            val label: Int,
            val offset: Int,
            val comment: String,
            val lasted: Boolean
        ) : BaseBookmarkSyncRaw(id, time, parentId) {
            /**
             * The placeholder id contains this bookmark's id, so it differs from any real document
             * id that lacks the FAKE_DOC_ prefix; it keeps this bookmark's parent so it lands in
             * the same folder.
             */
            fun toFakeDoc(): DocSyncRaw {
                // Документ-заглушка, к которому привязываются закладки
                val fakeClassId = "FAKE_DOC_${base}_${docNumber}_$id"

                return DocSyncRaw(
                    id = fakeClassId,
                    time = time,
                    parentId = parentId,
                    base = base,
                    docNumber = docNumber,
                    title = docTitle,
                    edition = edition,
                    editionDate = editionDate,
                    url = "fake_url",
                    bookmarks = mutableListOf()
                )
            }

            /**
             * A lasted bookmark targets the actual edition instead of the blank target, and the
             * position carries the label and offset.
             */
            fun action() = Action.ActionData(
                base = base,
                docNum = docNumber.toString(),
                target = if (lasted) Target.BlankActualEdition else Target.Blank,
                position = Position.BookmarkSync(label, offset)
            )

            fun toBookmarkItem(): BookmarkSyncItem {
                val action = action()
                // fullPath is left empty here.
                return BookmarkSyncItem(
                    id = id,
                    time = time,
                    parentId = parentId,
                    base = base,
                    docNumber = docNumber,
                    editionDate = editionDate,
                    edition = edition,
                    docTitle = docTitle,
                    name = name,
                    paragraph = paragraph,
                    label = label,
                    offset = offset,
                    comment = comment,
                    fullPath = "",
                    isLasted = lasted,
                    action = action
                )
            }
        }
    }

    /**
     * children and level start empty and at 0; buildTree fills children and setLevels sets level
     * in place.
     */
    data class BookmarksTreeNodeRaw(
        val element: FolderSyncRaw,
        val children: MutableList<BookmarksTreeNodeRaw> = mutableListOf(),
        var level: Int,
        val childrenCount: Int = 0,
        var lastDateChanged: OffsetDateTime? = null
    )
}
