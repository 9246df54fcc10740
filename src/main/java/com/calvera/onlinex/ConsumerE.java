/*
 * Java Consumer around a Kotlin Function1; every accept call forwards the handler and the item to
 * OnlineModule.acceptUnauthorizedHandler.
 */
package com.calvera.onlinex;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerE implements Consumer {
    public final Function1 handler;

    public ConsumerE(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptUnauthorizedHandler(handler, it);
    }

    /**
     * The default implementation runs this consumer, then the supplied one.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
