/*
 * Runs a NodeFilter from a start node through f_2.a, and supplies headContinue, which returns
 * CONTINUE whatever the node and depth.
 */
package app.jsoup.traversal;

import org.jsoup.nodes.Node;
import org.jsoup.select.NodeFilter;

public abstract class NodeFilters {
    public static void traverseWithFilter(NodeFilter nodeFilter, Node node) {
        org.jsoup.select.f_2.a(nodeFilter, node);
    }

    public static NodeFilter.FilterResult headContinue(NodeFilter nodeFilter, Node node, int depth) {
        return NodeFilter.FilterResult.CONTINUE;
    }
}
