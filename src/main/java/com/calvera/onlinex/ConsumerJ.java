/*
 * Java Consumer wrapping a Kotlin Function1; accept hands the stored handler and the item to
 * OnlineModule.acceptUserAgent.
 */
package com.calvera.onlinex;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerJ implements Consumer {
    public final Function1 handler;

    public ConsumerJ(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptUserAgent(handler, it);
    }

    /**
     * Uses the interface default, running this consumer and then the given one.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
