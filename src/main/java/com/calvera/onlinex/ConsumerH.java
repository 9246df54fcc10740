/*
 * Adapts a Kotlin Function1 to a Java Consumer; accept passes the handler and the item on to
 * OnlineModule.acceptProfiler.
 */
package com.calvera.onlinex;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerH implements Consumer {
    public final Function1 handler;

    public ConsumerH(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptProfiler(handler, it);
    }

    /**
     * The interface default runs this consumer before the one given.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
