/*
 * Turns an evaluator and a fixed root element into a Predicate over any Node, not only elements.
 * test casts each candidate to Node and passes evaluator, root and candidate to the static d_2.b,
 * so every test shares the same root. and, negate and or delegate to the backported Predicate
 * defaults, so it combines with other predicates.
 */
package app.jsoup.traversal;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public final class NodeEvaluatorPredicate implements Predicate {
    public final org.jsoup.select.d_2 evaluator;
    public final Element root;

    public NodeEvaluatorPredicate(org.jsoup.select.d_2 evaluator, Element element) {
        this.evaluator = evaluator;
        this.root = element;
    }

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return org.jsoup.select.d_2.b(this.evaluator, this.root, (Node) obj);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }
}
