/*
 * Declares three node callbacks; only visitLeafNode gets no depth argument.
 */
package app.jsoup.traversal;

import org.jsoup.nodes.Node;

public interface NodeVisitor {
    void onHeadNode(Node node, int depth);

    void onTailNode(Node node, int depth);

    void visitLeafNode(Node node);
}
