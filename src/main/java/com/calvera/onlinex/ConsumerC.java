package com.calvera.onlinex;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

import W5.l_2;

/**
 * Binds the handler so OnlineModule.acceptExceptionHandler receives each accepted value together
 * with it.
 */
public final class ConsumerC implements Consumer {
    public final l_2 handler;

    public ConsumerC(l_2 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptExceptionHandler(handler, it);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
