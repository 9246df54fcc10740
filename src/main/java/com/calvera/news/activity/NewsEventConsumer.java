/*
 * Adapts a one-argument function to a Consumer.
 */
package com.calvera.news.activity;

import kotlin.jvm.functions.Function1;

import java.util.function.Consumer;

public final class NewsEventConsumer implements Consumer {
    public final Function1 callback;

    public NewsEventConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        // The function's return value is discarded; accept only forwards the value.
        this.callback.invoke(value);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
