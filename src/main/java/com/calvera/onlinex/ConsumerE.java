package com.calvera.onlinex;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

import W5.l_2;

/**
 * Binds the handler so OnlineModule.acceptUnauthorizedHandler can run wherever a Consumer is
 * expected.
 */
public final class ConsumerE implements Consumer {
    public final l_2 handler;

    public ConsumerE(l_2 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptUnauthorizedHandler(handler, it);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
