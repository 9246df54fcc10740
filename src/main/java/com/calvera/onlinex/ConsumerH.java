package com.calvera.onlinex;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

import W5.l_2;

/**
 * Lets OnlineModule.acceptProfiler run as a Consumer with the stored handler bound; holds no other
 * state.
 */
public final class ConsumerH implements Consumer {
    public final l_2 handler;

    public ConsumerH(l_2 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptProfiler(handler, it);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
