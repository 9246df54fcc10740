/*
 * Named tree whose nodes recursively hold child nodes, each with a document count and searchable
 * and expanded flags.
 */
package app.search

data class TreeList(
	val items: List<Node>,
	val name: TreeName,
) {
	data class Node(
		val treeUid: String,
		val items: List<Node>,
		val name: String,
		val docCount: Int,
		val isSearchable: Boolean,
		val isExpanded: Boolean,
	)

	sealed class TreeName {
		abstract val name: String
		data class Simple(override val name: String) : TreeName()
		data class Complex(
			override val name: String,
			val detail1: String,
			val detail2: String,
			val detail3: String
		) :
			TreeName()
	}
}
