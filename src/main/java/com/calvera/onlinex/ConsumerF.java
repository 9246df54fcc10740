/*
 * Bridges a Kotlin Function1 to a Java Consumer; accept gives the stored handler and the item to
 * OnlineModule.acceptOkHttpListener.
 */
package com.calvera.onlinex;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerF implements Consumer {
    public final Function1 handler;

    public ConsumerF(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptOkHttpListener(handler, it);
    }

    /**
     * Delegates to the interface default: this consumer runs first, then the given one.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
