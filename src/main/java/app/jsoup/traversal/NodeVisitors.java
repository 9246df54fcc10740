/*
 * Runs a NodeVisitor from a start node through f_2.b; tailNoop is a tail callback that does
 * nothing.
 */
package app.jsoup.traversal;

import org.jsoup.nodes.Node;

public abstract class NodeVisitors {
    public static void tailNoop(NodeVisitor nodeVisitor, Node node, int depth) {}

    public static void traverseWithVisitor(NodeVisitor nodeVisitor, Node node) {
        org.jsoup.select.f_2.b(nodeVisitor, node);
    }
}
