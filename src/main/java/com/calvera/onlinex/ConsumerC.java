/*
 * Wraps a Kotlin Function1 as a Java Consumer; accept passes the stored handler plus the received
 * item to OnlineModule.acceptExceptionHandler.
 */
package com.calvera.onlinex;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerC implements Consumer {
    public final Function1 handler;

    public ConsumerC(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptExceptionHandler(handler, it);
    }

    /**
     * Relies on the interface default, so this consumer runs before the given one.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
