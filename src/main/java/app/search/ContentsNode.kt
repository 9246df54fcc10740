package app.search

import java.util.UUID

/**
 * id defaults to a random UUID, so nodes built from equal values are unequal unless id is passed.
 */
data class ContentsNode(
    val text: String,
    val isRmark: Boolean,
    val level: Int,
    val label: Int,
    val paragraph: Int,
    val id: String = UUID.randomUUID().toString(),
    val items: List<ContentsNode>,
    val ancestorLabels: Set<Int>,
    val enabledControl: Boolean,
) {

    // labels of all descendant nodes, computed lazily
    val allLabels: Set<Int> by lazy { collectAllLabels(this) }

    companion object {
        // collects the labels of all nodes below the given node
        private fun collectAllLabels(node: ContentsNode): Set<Int> {
            val list= arrayListOf<Int>()
            node.items.forEach {
                list.addAll(it.allLabels)
            }
            // With A(1) over B(2) over C(3), A gets {2, 3}. The node's own label is left out.
            return list.toSet().plus(node.items.map { it.label })
        }
    }
}
