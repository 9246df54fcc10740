/*
 * Turns an evaluator and a fixed root element into a Predicate. test casts each candidate to
 * Element, so a non-Element throws ClassCastException. It then passes evaluator, root and
 * candidate to the static d_2.a, so every test shares the same root. and, negate and or delegate
 * to the backported Predicate defaults, so it combines with other predicates.
 */
package app.jsoup.traversal;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import org.jsoup.nodes.Element;

public final class ElementEvaluatorPredicate implements Predicate {
    public final org.jsoup.select.d_2 evaluator;
    public final Element root;

    public ElementEvaluatorPredicate(org.jsoup.select.d_2 evaluator, Element element) {
        this.evaluator = evaluator;
        this.root = element;
    }

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return org.jsoup.select.d_2.a(this.evaluator, this.root, (Element) obj);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }
}
