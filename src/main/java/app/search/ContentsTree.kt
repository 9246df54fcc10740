/*
 * Holds the top-level ContentsNode list plus a set of labels, both empty by default. Equality
 * covers the private labels too, so trees with identical nodes but different label sets compare
 * unequal.
 */
package app.search

class ContentsTree(
    val rootNodes: List<ContentsNode> = emptyList(),
    private val labels: Set<Int> = emptySet(),
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentsTree) return false
        if (rootNodes != other.rootNodes) return false
        if (labels != other.labels) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rootNodes.hashCode()
        result = 31 * result + labels.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContentsTree(rootNodes=$rootNodes, labels=$labels)"
    }
}
