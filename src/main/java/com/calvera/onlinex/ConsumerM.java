/*
 * Wraps a Kotlin Function1 as a Java Consumer; each accept forwards the handler and the item to
 * OnlineModule.acceptOnDocLoaded.
 */
package com.calvera.onlinex;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerM implements Consumer {
    public final Function1 handler;

    public ConsumerM(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object it) {
        OnlineModule.acceptOnDocLoaded(handler, it);
    }

    /**
     * The interface default runs this consumer first, then the supplied one.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
