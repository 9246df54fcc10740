package com.calvera.news.activity;

import W5.l_2;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class NewsEventConsumer implements Consumer {
    public final l_2 callback;

    public NewsEventConsumer(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        // Each value is passed on together with the callback, with no filtering here.
        NewsPageActivity$initEvents$1$a.b(this.callback, value);
    }

    /**
     * Uses the default andThen, so the given consumer runs after this one.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
