/*
 * Exposes the static call p_2.g as a Consumer; accept casts its argument to o_2, so another type
 * throws ClassCastException.
 */
package app.jsoup.adapters;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class ParserStepConsumer3 implements Consumer {
    @Override
    public final void accept(Object obj) {
        org.jsoup.parser.p_2.g((org.jsoup.parser.o_2) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
